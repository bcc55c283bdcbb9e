/*
 * Holds the id and position of an image to delete, which stay null and 0 until their setters run.
 */
package com.brivonex.marriage.platform.event;

public class DeleteImageEvent {
	private String imageId;
	private int imagePos;
	public String getImageId() {
		return imageId;
	}
	public void setImageId(String imageId) {
		this.imageId = imageId;
	}
	public int getImagePos() {
		return imagePos;
	}
	public void setImagePos(int imagePos) {
		this.imagePos = imagePos;
	}

}
