// EventBus event: the signed-in user's data changed on the server and should be reloaded.
// Carries no data.
package com.brivonex.marriage.platform.event;

public class UpdateUserEvent {
}
