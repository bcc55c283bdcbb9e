// EventBus event: the personals board should be loaded again. Carries no data.
package com.brivonex.marriage.platform.event;

public class UpdatePersonals {
}
