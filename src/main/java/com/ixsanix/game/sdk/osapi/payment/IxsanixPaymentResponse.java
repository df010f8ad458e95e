/*
 * Turns the JSON reply of a payment call into a list of payments. The "entry" field may hold
 * either an array or a single object. isEntryList picks the matching holder class, and the
 * single-object case is wrapped into a one-element list, so getPayments always has one shape.
 */
package com.ixsanix.game.sdk.osapi.payment;

import com.google.gson.annotations.SerializedName;
import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixResponse;
import com.ixsanix.game.sdk.osapi.model.IxsanixPayment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class IxsanixPaymentResponse extends IxsanixResponse<IxsanixPaymentRequest> {
    private List<IxsanixPayment> mPayments;

    public IxsanixPaymentResponse(IxsanixPaymentRequest request, IHttpResponse response) throws IOException {
        super(request, response);
    }

    protected void loadJson(String data) {
        // On failure or an empty entry, mPayments is left unset, so getPayments returns null
        // rather than an empty list.
        if (isSuccess() && !isEntryEmpty(data)) {
            if (isEntryList(data)) {
                JsonListObject result = getGson().fromJson(data, JsonListObject.class);
                mPayments = result.getEntries();
            } else {
                JsonObject result = getGson().fromJson(data, JsonObject.class);
                mPayments = result.getEntries();
            }
        }
    }

    public List<IxsanixPayment> getPayments() {
        return mPayments;
    }

    private static class JsonListObject extends JsonParserObject {
        @SerializedName("entry")
        private List<IxsanixPayment> mEntries;

        public List<IxsanixPayment> getEntries() {
            return mEntries;
        }
    }

    private static class JsonObject extends JsonParserObject {
        @SerializedName("entry")
        private IxsanixPayment mEntry;
        private List<IxsanixPayment> mEntries;


        /**
         * Each call builds a new one-element list when entry was present.
         */
        public List<IxsanixPayment> getEntries() {
            if (mEntry != null) {
                mEntries = new ArrayList<IxsanixPayment>();
                mEntries.add(mEntry);
            }
            return mEntries;
        }
    }
}
