/*
 * Describes an image being sent: its path, whether it is marked to burn, and a price, which start
 * as null, false and 0.
 */
package com.brivonex.marriage.platform.event;

public class SendBurnImageEvent {
private String imgPath;
private boolean isBurn=false;
private int price=0;
public String getImgPath() {
	return imgPath;
}
public void setImgPath(String imgPath) {
	this.imgPath = imgPath;
}
public boolean isBurn() {
	return isBurn;
}
public void setIsBurn(boolean isBurn) {
	this.isBurn = isBurn;
}
public int getPrice() {
	return price;
}
public void setPrice(int price) {
	this.price = price;
}
}
