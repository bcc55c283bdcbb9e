/*
 * Holds a position string and a flag telling whether the update came from registration; the flag
 * is false unless set.
 */
package com.brivonex.marriage.platform.event;

public class UpdateLocationEvent {

	private String position;
	private boolean isFromRegist = false;

	public boolean isFromRegist() {
		return isFromRegist;
	}

	public void setFromRegist(boolean isFromRegist) {
		this.isFromRegist = isFromRegist;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}
}
