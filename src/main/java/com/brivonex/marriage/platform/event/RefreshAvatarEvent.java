// EventBus event: the current user's avatar changed, so shown avatars should be reloaded. Carries no data.
package com.brivonex.marriage.platform.event;

public class RefreshAvatarEvent {
}
