// EventBus event: the user chose a present to send. requestCode tells the screens apart (0 is the
// gift shop's own send).
package com.brivonex.marriage.platform.event;

public class SendPresentEvent {
    private String presentId;
    private String presentName;
    private String presentImg;
    private String presentPrice;
    private String toUserId;
    private String toUserImg;
    private String toUserName;
    private int requestCode;

    public String getPresentId() {
        return presentId;
    }

    public void setPresentId(String presentId) {
        this.presentId = presentId;
    }

    public String getPresentName() {
        return presentName;
    }

    public void setPresentName(String presentName) {
        this.presentName = presentName;
    }

    public String getPresentImg() {
        return presentImg;
    }

    public void setPresentImg(String presentImg) {
        this.presentImg = presentImg;
    }

    public void setPresentPrice(String presentPrice) {
        this.presentPrice = presentPrice;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserImg() {
        return toUserImg;
    }

    public void setToUserImg(String toUserImg) {
        this.toUserImg = toUserImg;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public String getPresentPrice() {
        return presentPrice;
    }
}
