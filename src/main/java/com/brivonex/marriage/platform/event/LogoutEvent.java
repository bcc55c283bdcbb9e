// EventBus event: the user logs out from the settings screen. Carries no data.
package com.brivonex.marriage.platform.event;

public class LogoutEvent {
}
