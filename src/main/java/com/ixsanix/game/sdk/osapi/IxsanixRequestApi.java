package com.ixsanix.game.sdk.osapi;

import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.core.IxsanixSdkCore;
import com.ixsanix.game.sdk.osapi.inspection.IxsanixInspectionRequest;
import com.ixsanix.game.sdk.osapi.makeRequest.IxsanixMakeRequest;
import com.ixsanix.game.sdk.osapi.model.IxsanixPayment;
import com.ixsanix.game.sdk.osapi.payment.IxsanixPaymentRequest;
import com.ixsanix.game.sdk.osapi.people.IxsanixPeopleRequest;
import com.ixsanix.game.sdk.osapi.thumbnail.IxsanixThumbnailRequest;
import com.ixsanix.game.sdk.signature.IxsanixMessageSigner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oauth.signpost.http.HttpParameters;

public class IxsanixRequestApi extends IxsanixApi {
	public IxsanixRequestApi(){
		super();
		// Requests from this constructor are signed with IxsanixMessageSigner and reuse the token
		// and secret already held by the shared IxsanixSdkCore consumer.
		getConsumer().setMessageSigner(new IxsanixMessageSigner());
		getConsumer().setTokenWithSecret(IxsanixSdkCore.getConsumer().getToken(),
				IxsanixSdkCore.getConsumer().getTokenSecret());
		
		// Every request signed through this instance also carries xoauth_requestor_id, set to the
		// user id from the SDK settings.
		HttpParameters additionalParams=new HttpParameters();
		additionalParams.put("xoauth_requestor_id", IxsanixSdk.getSettings().getUserId());
		getConsumer().setAdditionalParameters(additionalParams);
	}
	
	/**
	 * Only the token and secret are set here. The message signer and the xoauth_requestor_id
	 * parameter from the no-argument constructor are not applied.
	 */
	public IxsanixRequestApi(String token,String secret){
		super();
		getConsumer().setTokenWithSecret(token,secret);
	}
	public String getToken(){
		return getConsumer().getToken();
	}
	public String getTokenSecret(){
		return getConsumer().getTokenSecret();
	}

	/**
	 * Creates a request for a friend of the current user.
	 * 
	 * @param pid
	 *    the id of the person
	 * @return the people request
	 */
	public IxsanixPeopleRequest requestPerson(String pid) {
		// The "@friends" selector plus a pid addresses one friend of the current user, not the
		// whole friend list.
		IxsanixPeopleRequest request = new IxsanixPeopleRequest(this);
		request.setGuid("@me");
		request.setSelector("@friends");
		request.setPid(pid);
		return request;
	}

	/**
	 * Addresses the current user's own profile, so no pid is set.
	 */
	public IxsanixPeopleRequest requestProfile(){
		IxsanixPeopleRequest request = new IxsanixPeopleRequest(this);
		request.setGuid("@me");
		request.setSelector("@self");
		return request;
	}

	/**
	 * Creates a GET inspection request for a user text.
	 * 
	 * @param textId
	 * 	  The unique identifier of the user text
	 * @return the inspection request
	 */
	public IxsanixInspectionRequest requestUserText(String textId){
		IxsanixInspectionRequest request = new IxsanixInspectionRequest(this);
		request.setMethod("GET");
		
		request.setTextId(textId);
		request.setAppId("@app");
		return request;
	}
	/**
	 * Creates a PUT inspection request that updates a user text.
	 * 
	 * @param textId
	 * 	  The unique identifier of the user text
	 * @param text
	 * 	  The new text
	 * @return the inspection request
	 */
	public IxsanixInspectionRequest updateUserText(String textId,String text){
		IxsanixInspectionRequest request = new IxsanixInspectionRequest(this);
		request.setMethod("PUT");
		request.setAppId("@app");
		request.setText(text);
		request.setTextId(textId);
		return request;
	}
	
	/**
	 * Creates a POST inspection request that posts a user text.
	 * 
	 * @param text
	 * 	  The text to post
	 * @return the inspection request
	 */
	public IxsanixInspectionRequest postUserText(String text){
		// No textId is set, unlike the GET, PUT and DELETE variants.
		IxsanixInspectionRequest request = new IxsanixInspectionRequest(this);
		request.setMethod("POST");
		request.setAppId("@app");
		request.setText(text);
		return request;
	}
	/**
	 * Creates a DELETE inspection request for a user text.
	 * 
	 * @param textId
	 * 	  The unique identifier of the user text
	 * @return the inspection request
	 */
	public IxsanixInspectionRequest deleteUserText(String textId){
		IxsanixInspectionRequest request = new IxsanixInspectionRequest(this);
		request.setMethod("DELETE");
		request.setTextId(textId);
		request.setAppId("@app");
		return request;
	}
	
	/**
	 * Creates a thumbnail request for a single photo.
	 * 
	 * @param pid
	 * 	  The photo id
	 * @param size
	 * 	  The thumbnail size
	 * @return the thumbnail request
	 */
	public IxsanixThumbnailRequest requestThumbnail(String pid,String size){
		IxsanixThumbnailRequest request = new IxsanixThumbnailRequest(this);
		request.setAppId("@app");
		// The thumbnail request takes a list of photo ids, so the single id is wrapped in a
		// one-element list.
		List<String> pids = new ArrayList<String>();
		pids.add(pid);
		request.setPid(pids);
		request.setSize(size);
		return request;
	}
	
	/**
	 * Creates a POST payment request.
	 * @param payment
	 * @return the payment request
	 */
	public IxsanixPaymentRequest postPayment(IxsanixPayment payment){
		IxsanixPaymentRequest request = new IxsanixPaymentRequest(this);
		request.setMethod("POST");
		request.setGuid("@me");
		request.setSelector("@self");
		request.setAppId("@app");
		request.setPayment(payment);
		return request;
	}
	
	public IxsanixMakeRequest postMakeRequest(String url,HashMap<String,String> posts){
		IxsanixMakeRequest request = new IxsanixMakeRequest(this);
		request.setMethod("POST");
		request.setCallbackUrl(url);
		request.setPostData(posts);
		// The st value is read from the core settings when the request is created, not when it is
		// sent.
		request.setSt(IxsanixSdkCore.getSettings().getSt());
		return request;
	}

}
