// EventBus event: reload the rankings; a tag other than -1 is the rank page to show.
package com.brivonex.marriage.platform.event;

public class UpdateRank {
    private int tag;

    public UpdateRank(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }
}
