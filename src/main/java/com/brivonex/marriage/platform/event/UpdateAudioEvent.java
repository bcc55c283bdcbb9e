// EventBus event: the signed-in user's voice intro (audio_url) was replaced. Carries no data.
package com.brivonex.marriage.platform.event;

public class UpdateAudioEvent {
}
