// EventBus event: no conversation has unread messages left. Carries no data.
package com.brivonex.marriage.platform.event;

public class ClearMessageEvent {
}
