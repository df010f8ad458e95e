/*
 * Turns the JSON reply of a people call into a list of persons plus paging counts. isEntryList
 * chooses between an array holder and a single-object holder for "entry", and both expose
 * totalResults and itemsPerPage. getPersons, getTotalResults and getItemsPerPage then read what
 * loadJson stored.
 */
package com.ixsanix.game.sdk.osapi.people;

import com.google.gson.annotations.SerializedName;
import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixResponse;
import com.ixsanix.game.sdk.osapi.model.IxsanixPerson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class IxsanixPeopleResponse extends IxsanixResponse<IxsanixPeopleRequest> {
    private List<IxsanixPerson> mPersons;

    private int mTotalResults;
    private int mItemsPerPage;

    public IxsanixPeopleResponse(IxsanixPeopleRequest request, IHttpResponse response) throws IOException {
        super(request, response);
    }

    protected void loadJson(String data) {
        // The list is created before the success check, so after loadJson a failed or empty reply
        // still yields an empty list, and both counts stay 0.
        mPersons = new ArrayList<IxsanixPerson>();
        if (isSuccess() && !isEntryEmpty(data)) {
            if (isEntryList(data)) {
                JsonListObject result = getGson().fromJson(data, JsonListObject.class);
                mTotalResults = result.getTotalResults();
                mItemsPerPage = result.getItemsPerPage();
                // The "entry" field can be missing even on success, so a null list is skipped
                // rather than passed to addAll.
                if (result.getEntries() != null) {
                    mPersons.addAll(result.getEntries());
                }
            } else {
                JsonObject result = getGson().fromJson(data, JsonObject.class);
                mTotalResults = result.getTotalResults();
                mItemsPerPage = result.getItemsPerPage();
                if (result.getEntries() != null) {
                    mPersons.addAll(result.getEntries());
                }
            }
        }
    }

    public int getTotalResults() {
        return mTotalResults;
    }

    public int getItemsPerPage() {
        return mItemsPerPage;
    }

    public List<IxsanixPerson> getPersons() {
        return mPersons;
    }

    private static class JsonListObject extends JsonParserObject {
        @SerializedName("entry")
        private List<IxsanixPerson> mEntries;

        public List<IxsanixPerson> getEntries() {
            return mEntries;
        }
    }

    private static class JsonObject extends JsonParserObject {
        @SerializedName("entry")
        private IxsanixPerson mEntry;
        private List<IxsanixPerson> mEntries;


        public List<IxsanixPerson> getEntries() {
            // A single object is wrapped in a fresh one-element list, so both branches feed addAll
            // the same way.
            if (mEntry != null) {
                mEntries = new ArrayList<IxsanixPerson>();
                mEntries.add(mEntry);
            }
            return mEntries;
        }
    }
}
