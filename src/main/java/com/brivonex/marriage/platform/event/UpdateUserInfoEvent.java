// EventBus event: the current user's profile was reloaded into the session. Carries no data.
package com.brivonex.marriage.platform.event;

public class UpdateUserInfoEvent {
}
