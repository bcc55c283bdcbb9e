// EventBus event: a message to userId was refused because that user blocked this one; content is
// the server's text to show.
package com.brivonex.marriage.platform.event;

public class BlackToastEvent {
    private String userId;
    private String content;

    public BlackToastEvent(String userId, String content) {
        this.userId = userId;
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }
}
