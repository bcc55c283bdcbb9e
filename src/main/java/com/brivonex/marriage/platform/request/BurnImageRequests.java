package com.brivonex.marriage.platform.request;

import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.model.OString;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.octo.android.robospice.SpiceManager;

/**
 * Singleton for the burn-after-reading photo requests.
 */
public class BurnImageRequests {

	private BurnImageRequests() {

	}

	private static BurnImageRequests instance;

	public static BurnImageRequests getInstance() {
		if (instance == null) {
			synchronized (BurnImageRequests.class) {
				if (instance == null) {
					instance = new BurnImageRequests();
				}
			}
		}
		return instance;
	}

	/**
	 * Buys the photo imgUrl that toId sent, for price gold. Not enough gold (code 202) comes back
	 * as error code 3.
	 */
	public void buyBurnImage(SpiceManager spiceManager, RequestCallback<OString> requestCallback, String toId, int price, String imgUrl) {
		JsonRequest<StringJson> request = new JsonRequest(StringJson.class);
		request.setUrl(ApiUrls.buyPictureUrl(toId, price, imgUrl));
		spiceManager.execute(request, new StringResultWithCodeListener(WebApi.getInstance(), requestCallback));
	}
}
