/*
 * Wraps a NewPersonalsDataJson result together with an error flag that defaults to false; the
 * result stays null until setPersonalsList is called.
 */
package com.brivonex.marriage.platform.event;

import com.brivonex.marriage.platform.webservices.json.NewPersonalsDataJson;

public class UpdateNewPersonals {

	NewPersonalsDataJson personalsList;
	boolean error = false;
	
	public NewPersonalsDataJson getPersonalsList() {
		return personalsList;
	}

	public void setPersonalsList(NewPersonalsDataJson personalsListData) {
		this.personalsList = personalsListData;
	}

	public boolean isError() {
		return error;
	}
	public void setError(boolean error) {
		this.error = error;
	}
}
