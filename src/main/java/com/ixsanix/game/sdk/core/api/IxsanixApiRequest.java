/*
 * Base for mobile API calls: each is a POST to the current environment's API endpoint, with a JSON
 * body holding a command name and a params map. Subclasses set the command in their constructor
 * and add params in a getJson override before calling super.getJson.
 */
package com.ixsanix.game.sdk.core.api;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.osapi.IxsanixApi;
import com.ixsanix.game.sdk.osapi.IxsanixRequest;
import com.ixsanix.game.sdk.util.IxsanixUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class IxsanixApiRequest<T extends IxsanixApiResponse<?>> extends IxsanixRequest<T> {
    /**
     * Serializes as {"command": ..., "params": {...}}.
     */
    static class JsonObject {
        @SerializedName("command")
        private String command;

        @SerializedName("params")
        private Map<String, Object> params = new HashMap<>();

        public String getCommand() {
            return command;
        }

        public void setCommand(String command) {
            this.command = command;
        }

        public Map<String, Object> getParams() {
            return params;
        }

        public void setParams(Map<String, Object> params) {
            this.params = params;
        }
    }

    protected String getCommand() {
        return command;
    }

    protected void setCommand(String command) {
        this.command = command;
    }

    /**
     * Defaults to an empty string, so an unset command is still sent as "command": "" rather than
     * being dropped by Gson as a null field.
     */
    private String command = "";
    private Map<String, Object> apiParameters = new HashMap<>();

    public Map<String, Object> getApiParameters() {
        return apiParameters;
    }

    public IxsanixApiRequest(IxsanixApi api) {
        super(api);
        setMethod("POST");
    }

    @Override
    protected Uri.Builder getBaseUri() {
        String apiEndpoint = IxsanixUtil.getIxsanixApiEndpoint(IxsanixSdk.getSettings().getEnvironment());
        return Uri.parse(apiEndpoint).buildUpon();
    }

    @Override
    protected void buildEndpoint(Uri.Builder builder) {
        // the base endpoint is used as is
    }

    @Override
    protected String getJson() {
        // template object
        JsonObject jsonObject = new JsonObject();
        jsonObject.setCommand(command);
        // The params field gets this same map, so entries added through getApiParameters appear in
        // the body.
        jsonObject.setParams(apiParameters);

        return (getGson().toJson(jsonObject));
    }
}
