/*
 * Declares no fields or methods, so only the event's type carries meaning.
 */
package com.brivonex.marriage.platform.event;

public class UpdateJPushIdEvent {
}
