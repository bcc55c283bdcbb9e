// EventBus event: the rank boards should be loaded again; tag is the rank page to show, -1 for
// the page already shown.
package com.brivonex.marriage.platform.event;

public class UpdateRank {
    private final int tag;

    public UpdateRank(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }
}
