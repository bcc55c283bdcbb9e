// EventBus event: the user opened entries of the personals board; type is the kind of visit,
// ids the entries' user ids joined by commas.
package com.brivonex.marriage.platform.event;

public class UpdateNoticeVisitEvent {
    private final int type;
    private final String ids;

    public UpdateNoticeVisitEvent(int type, String ids) {
        this.type = type;
        this.ids = ids;
    }

    public int getType() {
        return type;
    }

    public String getIds() {
        return ids;
    }
}
