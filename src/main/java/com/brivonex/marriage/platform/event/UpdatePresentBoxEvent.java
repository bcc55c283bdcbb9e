/*
 * Carries the id of the client that sent an update; the no-argument constructor leaves it null
 * until the setter fills it.
 */
package com.brivonex.marriage.platform.event;

public class UpdatePresentBoxEvent {

	private String from_client_id;

	public UpdatePresentBoxEvent(String from_client_id) {
		super();
		this.from_client_id = from_client_id;
	}
	
	public UpdatePresentBoxEvent() {
		super();
		
	}
	
	public String getFrom_client_id() {
		return from_client_id;
	}

	public void setFrom_client_id(String from_client_id) {
		this.from_client_id = from_client_id;
	}
}
