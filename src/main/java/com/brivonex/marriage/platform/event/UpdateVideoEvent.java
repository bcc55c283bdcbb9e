// EventBus event: the signed-in user's video (video_url) was replaced. Carries no data.
package com.brivonex.marriage.platform.event;

public class UpdateVideoEvent {
}
