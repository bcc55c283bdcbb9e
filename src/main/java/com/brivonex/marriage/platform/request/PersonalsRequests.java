/*
 * Issues three requests for the current user's data on the caller's SpiceManager, each paired with
 * a listener that unwraps the response into the RequestCallback. loadUserString and loadPersonals
 * build their URLs from whatever user id AppSession holds at the moment of the call.
 * loadNewPersonalsList uses fixed arguments. None of the three goes through the spice cache.
 */
package com.brivonex.marriage.platform.request;

import com.brivonex.marriage.platform.model.OString;
import com.brivonex.marriage.platform.model.Personals;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.NewPersonalsDataJson;
import com.brivonex.marriage.platform.webservices.json.NewPersonalsListJson;
import com.brivonex.marriage.platform.webservices.json.PersonalsJson;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.octo.android.robospice.SpiceManager;

public class PersonalsRequests {

	private PersonalsRequests() {
		
	}
	
	private static PersonalsRequests instance;
	
	/**
	 * Same lazy double-checked creation as the other request singletons: the lock is taken only
	 * while the instance is still null.
	 */
	public static PersonalsRequests getInstance() {
		if (instance == null) {
			synchronized (PersonalsRequests.class) {
				if (instance == null) {
					instance = new PersonalsRequests();
				}
			}
		}
		return instance;
	}
	
	public void loadUserString(SpiceManager spiceManager, RequestCallback<OString> requestCallback) {
		JsonRequest<StringJson> request = new JsonRequest(StringJson.class);
		// The user id is read on each call, so switching users changes later requests but not ones
		// already sent.
		request.setUrl(ApiUrls.getBrushListUrl(AppSession.getUserId()));
		UserStringListener requestListener = new UserStringListener(this,
				requestCallback);
		spiceManager.execute(request, requestListener);
	}
	
	public void loadPersonals(SpiceManager spiceManager, RequestCallback<Personals> requestCallback) {
		JsonRequest<PersonalsJson> request = new JsonRequest(PersonalsJson.class);
		request.setUrl(ApiUrls.getUserNoticeUrl(AppSession.getUserId()));
		PersonalsListener requestListener = new PersonalsListener(this,
				requestCallback);
		spiceManager.execute(request, requestListener);
	}

	public void loadNewPersonalsList(SpiceManager spiceManager,
									 RequestCallback<NewPersonalsDataJson> requestCallback) {
		JsonRequest<NewPersonalsListJson> request = new JsonRequest(
				NewPersonalsListJson.class);
		// The arguments are fixed here, so every call asks for the same list and callers cannot
		// change them.
		request.setUrl(ApiUrls
				.getNoticeListUrl(1,
						"101",
						100));
		NewPersonalsListener requestListener = new NewPersonalsListener(this,
				requestCallback);
		spiceManager.execute(request, requestListener);
	}
}
