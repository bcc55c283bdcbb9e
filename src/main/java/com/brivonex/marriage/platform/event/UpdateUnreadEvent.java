// EventBus event: the unread counts of the conversations changed. Carries no data.
package com.brivonex.marriage.platform.event;

public class UpdateUnreadEvent {
}
