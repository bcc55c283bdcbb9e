// EventBus event: a "sys" message arrived, so the current user should be reloaded. Carries no data.
package com.brivonex.marriage.platform.event;

public class UpdateSysEvent {
}
