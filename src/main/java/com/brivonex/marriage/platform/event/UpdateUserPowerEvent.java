// EventBus event: the user's privileges changed and should be reloaded. toast (true unless set
// otherwise) tells the receiver to show its loading dialog while reloading.
package com.brivonex.marriage.platform.event;

public class UpdateUserPowerEvent {
    private boolean toast = true;

    public boolean isToast() {
        return toast;
    }

    public void setIsToast(boolean toast) {
        this.toast = toast;
    }
}
