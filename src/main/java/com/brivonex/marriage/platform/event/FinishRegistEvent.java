// EventBus event: registration is over (or left), so the register screens close. Carries no data.
package com.brivonex.marriage.platform.event;

public class FinishRegistEvent {
}
