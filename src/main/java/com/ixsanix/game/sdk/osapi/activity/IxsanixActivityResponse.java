/*
 * Wraps the reply to an activity request; loadJson reads nothing, so only the base class's status
 * code and error text are kept.
 */
package com.ixsanix.game.sdk.osapi.activity;

import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixResponse;

import java.io.IOException;

public class IxsanixActivityResponse extends IxsanixResponse<IxsanixActivityRequest> {

	public IxsanixActivityResponse(IxsanixActivityRequest request, IHttpResponse response) throws IOException {
		super(request, response);
	}

	@Override
	protected void loadJson(String json) {
	}
}
