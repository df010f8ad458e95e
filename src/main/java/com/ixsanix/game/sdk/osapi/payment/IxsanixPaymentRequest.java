/*
 * Describes a payment call: the caller's fields become URL path segments in buildEndpoint, the
 * payment object becomes the JSON body through getJson, and the HTTP reply becomes an
 * IxsanixPaymentResponse. Selector and app id start as "@self" and "@app", so usually only the
 * guid and the payment or payment id need setting before the request is sent.
 */
package com.ixsanix.game.sdk.osapi.payment;

import android.net.Uri;

import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixApi;
import com.ixsanix.game.sdk.osapi.IxsanixRequest;
import com.ixsanix.game.sdk.osapi.model.IxsanixPayment;

import java.io.IOException;

public class IxsanixPaymentRequest extends IxsanixRequest<IxsanixPaymentResponse> {
    private String mSelector = "@self";
    private String mAppId = "@app";
    private String mGuid;
    private IxsanixPayment mPayment;
    private String mPaymentId;

    public IxsanixPaymentRequest(IxsanixApi api) {
        super(api);
    }

    @Override
    protected void buildEndpoint(Uri.Builder url) {
        url.appendPath("payment");
        // Segments after "payment" go in through appendEncodedPath, so values such as "@self" are
        // inserted as given and not percent-encoded. With guid "42" and no payment id, the path
        // ends payment/42/@self/@app.
        url.appendEncodedPath(getGuid());
        url.appendEncodedPath(getSelector());
        url.appendEncodedPath(getAppId());
        // The payment id is optional; when set it adds one more segment, for example
        // payment/42/@self/@app/p1.
        if (getPaymentId() != null) {
            url.appendEncodedPath(getPaymentId());
        }
    }

    @Override
    protected IxsanixPaymentResponse getIxsanixResponse(IHttpResponse httpResponse) throws IOException {
        try {
            return new IxsanixPaymentResponse(this, httpResponse);
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException while building the response is rethrown as an unchecked
            // RuntimeException that keeps the original as its cause.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected String getJson() {
        return getGson().toJson(mPayment);
    }

    public String getGuid() {
        return mGuid;
    }

    public void setGuid(String guid) {
        mGuid = guid;
    }

    public String getSelector() {
        return mSelector;
    }

    public void setSelector(String selector) {
        mSelector = selector;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        this.mAppId = appId;
    }

    String getFormat() {
        return (String) getParameters().get("format");
    }

    void setFormat(String format) {
        getParameters().put("format", format);
    }

    public IxsanixPayment getPayment() {
        return mPayment;
    }

    public void setPayment(IxsanixPayment payment) {
        this.mPayment = payment;
    }

    public String getPaymentId() {
        return mPaymentId;
    }

    public void setPaymentId(String paymentId) {
        this.mPaymentId = paymentId;
    }
}
