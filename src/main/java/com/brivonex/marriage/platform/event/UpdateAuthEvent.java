// EventBus event: a certification or profile state changed, so the certification list should be reloaded. Carries no data.
package com.brivonex.marriage.platform.event;

public class UpdateAuthEvent {
}
