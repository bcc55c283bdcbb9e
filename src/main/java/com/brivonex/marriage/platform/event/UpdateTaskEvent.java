// EventBus event: a task was finished on the server, so the task list should be reloaded.
// Carries no data.
package com.brivonex.marriage.platform.event;

public class UpdateTaskEvent {
}
