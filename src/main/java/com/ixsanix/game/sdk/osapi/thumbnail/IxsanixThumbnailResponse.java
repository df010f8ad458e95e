/*
 * Turns the JSON reply of a thumbnail call into a list of thumbnails. Unlike the payment and
 * people responses, "entry" is always read as an array, with no single-object branch.
 */
package com.ixsanix.game.sdk.osapi.thumbnail;

import com.google.gson.annotations.SerializedName;
import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixResponse;
import com.ixsanix.game.sdk.osapi.model.IxsanixThumbnail;

import java.io.IOException;
import java.util.List;

public class IxsanixThumbnailResponse extends IxsanixResponse<IxsanixThumbnailRequest> {
    private List<IxsanixThumbnail> thumbnails;

    public IxsanixThumbnailResponse(IxsanixThumbnailRequest request, IHttpResponse response) throws IOException {
        super(request, response);
    }

    @Override
    protected void loadJson(String data) {
        // On failure or an empty entry, the list stays null, so getThumbnails returns null rather
        // than an empty list.
        if (isSuccess() && !isEntryEmpty(data)) {
            JsonObject result = getGson().fromJson(data, JsonObject.class);
            this.thumbnails = result.getEntry();
        }
    }

    public List<IxsanixThumbnail> getThumbnails() {
        return thumbnails;
    }

    private static class JsonObject extends JsonParserObject {
        @SerializedName("entry")
        private List<IxsanixThumbnail> entry;

        public List<IxsanixThumbnail> getEntry() {
            return entry;
        }

        public void setEntry(List<IxsanixThumbnail> entry) {
            this.entry = entry;
        }
    }
}
