// EventBus event: a horn greeting was sent, so the card it came from can go. Carries no data.
package com.brivonex.marriage.platform.event;

public class UpdateHornEvent {
}
