/*
 * Turns the JSON body of an inspection reply into a list of IxsanixUserText. loadJson resets the
 * list and fills it only when the reply succeeded and its entry is not empty. It uses one of two
 * parser classes, depending on whether entry is a JSON array or a single object. Both parser
 * classes return their entries as a list, so the adding step is the same.
 */
package com.ixsanix.game.sdk.osapi.inspection;

import com.google.gson.annotations.SerializedName;
import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixResponse;
import com.ixsanix.game.sdk.osapi.model.IxsanixUserText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 検証レスポンスクラスです
 */
public final class IxsanixInspectionResponse extends
        IxsanixResponse<IxsanixInspectionRequest> {

    public IxsanixInspectionResponse(IxsanixInspectionRequest request,
            IHttpResponse response) throws IOException {
        super(request, response);
    }

    /* json */

    @Override
    protected void loadJson(final String json) {
        // The list is replaced before any check, so after loadJson a failed or empty reply leaves
        // an empty list rather than null or older results.
        mUserTexts = new ArrayList<IxsanixUserText>();
        if (isSuccess() && !isEntryEmpty(json)) {
            if (isEntryList(json)) {
                JsonListObject jsonObj = getGson().fromJson(json,
                        JsonListObject.class);
                // Gson leaves the field null when the JSON has no "entry" key, so the add is
                // skipped.
                if (jsonObj.getEntries() != null) {
                    mUserTexts.addAll(jsonObj.getEntries());
                }
            } else {
                JsonObject jsonObj = getGson().fromJson(json, JsonObject.class);
                if (jsonObj.getEntries() != null) {
                    mUserTexts.addAll(jsonObj.getEntries());
                }
            }
        }
    }

    private List<IxsanixUserText> mUserTexts;

    public List<IxsanixUserText> getUserTexts() {
        return mUserTexts;
    }

    /* json class */

    private static class JsonListObject extends JsonParserObject {

        @SerializedName("entry")
        private List<IxsanixUserText> mEntries;

        public List<IxsanixUserText> getEntries() {
            return mEntries;
        }

    }

    private static class JsonObject extends JsonParserObject {

        @SerializedName("entry")
        private IxsanixUserText mEntry;

        private List<IxsanixUserText> mEntries;

        public List<IxsanixUserText> getEntries() {
            // A single entry is wrapped in a new one-element list on each call. With no entry,
            // mEntries is returned as Gson left it, normally null, which loadJson skips.
            if (mEntry != null) {
                mEntries = new ArrayList<IxsanixUserText>();
                mEntries.add(mEntry);
            }
            return mEntries;
        }

    }

}
