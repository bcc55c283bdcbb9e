// EventBus event: a "horn" (message to many users) arrived over the socket. Carries no data.
package com.brivonex.marriage.platform.event;

public class HornEvent {
}
