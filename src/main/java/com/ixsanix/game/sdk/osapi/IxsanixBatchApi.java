package com.ixsanix.game.sdk.osapi;

import com.ixsanix.game.sdk.osapi.inspection.IxsanixInspectionRequest;
import com.ixsanix.game.sdk.osapi.payment.IxsanixPaymentRequest;
import com.ixsanix.game.sdk.osapi.people.IxsanixPeopleRequest;
import com.ixsanix.game.sdk.osapi.thumbnail.IxsanixThumbnailRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Class containing methods for requesting data for multiple endpoints.
 * 同時に複数のリクエストを発行するための各種APIリクエストクラス。
 */
public class IxsanixBatchApi extends IxsanixApi {

	/**
	 * These builders only configure requests; the caller runs execute or executeAsync. No method
	 * is set here, so the GET default of IxsanixRequest applies.
	 */
	public IxsanixPeopleRequest requestPerson(String guid) {
		IxsanixPeopleRequest request = new IxsanixPeopleRequest(this);
		request.setGuid(guid);
		request.setSelector("@self");
		return request;
	}

	public IxsanixInspectionRequest requestUserText(String textId) {
		IxsanixInspectionRequest request = new IxsanixInspectionRequest(this);
		request.setMethod("GET");
		request.setTextId(textId);
		request.setAppId("@app");
		return request;
	}

	public IxsanixPaymentRequest requestPayment(String guid, String paymentId) {
		IxsanixPaymentRequest request = new IxsanixPaymentRequest(this);
		request.setMethod("GET");
		request.setGuid(guid);
		request.setSelector("@self");
		request.setAppId("@app");
		request.setPaymentId(paymentId);
		return request;
	}
	
	/**
	 * The single pid is wrapped in a list, which a GET request sends as one comma-joined query
	 * parameter.
	 */
	public IxsanixThumbnailRequest requestThumbnail(String pid, String size) {
		IxsanixThumbnailRequest request = new IxsanixThumbnailRequest(this);
		request.setAppId("@app");
		List<String> pids = new ArrayList<String>();
		pids.add(pid);
		request.setPid(pids);
		request.setSize(size);
		return request;
	}
}
