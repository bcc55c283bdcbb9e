/*
 * Carries a task id, a target client id and a recommend-user flag. The no-argument constructor
 * leaves all three at their defaults, and only setIsRecommendUser changes the flag.
 */
package com.brivonex.marriage.platform.event;

public class ReceiveRewardEvent {

	private String task_id;
	private String to_client_id;
	private boolean isRecommendUser;

	
	public ReceiveRewardEvent() {
		super();
	}
	
	/**
	 * The flag is not set here, so it stays false.
	 */
	public ReceiveRewardEvent(String task_id, String to_client_id) {

		this.task_id = task_id;
		this.to_client_id = to_client_id;
	}
	
	public String getTask_id() {
		return task_id;
	}
	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}
	public String getTo_client_id() {
		return to_client_id;
	}
	public void setTo_client_id(String to_client_id) {
		this.to_client_id = to_client_id;
	}
	public boolean isRecommendUser() {
		return isRecommendUser;
	}
	public void setIsRecommendUser(boolean isRecommendUser) {
		this.isRecommendUser = isRecommendUser;
	}

}
