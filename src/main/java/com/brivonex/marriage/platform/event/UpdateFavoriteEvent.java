// EventBus event: a favorite was added or removed; favorited tells which.
package com.brivonex.marriage.platform.event;

public class UpdateFavoriteEvent {

    private boolean favorited;

    public UpdateFavoriteEvent() {
    }

    public UpdateFavoriteEvent(boolean favorited) {
        this.favorited = favorited;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }
}
