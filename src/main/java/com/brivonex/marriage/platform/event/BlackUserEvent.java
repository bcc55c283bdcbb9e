/*
 * Carries a user id with a flag telling whether that user is marked black; the constructor sets
 * both, and both can be changed afterwards.
 */
package com.brivonex.marriage.platform.event;

public class BlackUserEvent {
	private boolean black;
	private String userId;
	
	
	
	public BlackUserEvent(boolean black, String userId) {
		super();
		this.black = black;
		this.userId = userId;
	}
	public boolean isBlack() {
		return black;
	}
	public void setBlack(boolean black) {
		this.black = black;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}	
	
	
}
