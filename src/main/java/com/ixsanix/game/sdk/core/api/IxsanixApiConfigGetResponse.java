/*
 * Parses a Config.Get reply. After the base class has read code and result, loadJson turns the
 * result map back into JSON. It binds that JSON to a private typed class to get the maintenance
 * config, version config and adult flag. IxsanixSdkCore.initializeEndpoints copies these into
 * shared state.
 */
package com.ixsanix.game.sdk.core.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.ixsanix.game.sdk.core.api.config.MaintenanceConfig;
import com.ixsanix.game.sdk.core.api.config.VersionConfig;
import com.ixsanix.game.sdk.core.api.values.IHttpResponse;

import java.io.IOException;

public class IxsanixApiConfigGetResponse extends IxsanixApiResponse<IxsanixApiConfigGetRequest> {
    private class ConfigGetJsonObject {
        /**
         * Only 1 counts as adult; 0, any other number or a missing is_adult field gives false.
         */
        private static final int ISADULT_TRUE = 1;

        @SerializedName("maintenance")
        private MaintenanceConfig mMaintenanceConfig;

        @SerializedName("version")
        private VersionConfig mVersionConfig;

        @SerializedName("is_adult")
        private int isAdultFlag;

        public MaintenanceConfig getMaintenanceConfig() {
            return mMaintenanceConfig;
        }

        public VersionConfig getVersionConfig() {
            return mVersionConfig;
        }

        public boolean isAdult() {
            return isAdultFlag == ISADULT_TRUE;
        }
    }

    private static final int ISADULT_FALSE = 0;

    private MaintenanceConfig mMaintenanceConfig;
    private VersionConfig mVersionConfig;
    private boolean isAdult;

    public IxsanixApiConfigGetResponse(IxsanixApiConfigGetRequest request, IHttpResponse response)
            throws IOException {
        super(request, response);
    }

    @Override
    protected void loadJson(String json) {
        super.loadJson(json);

        // success
        if (isSuccess()) {
            // refer to result
            Gson gson = getGson();
            // The base parser holds result as an untyped map, so it is re-serialized to let Gson
            // bind nested objects by their SerializedName keys.
            String configJsonString = gson.toJson(getResult());
            ConfigGetJsonObject configGetJsonObject = gson.fromJson(configJsonString, ConfigGetJsonObject.class);
            mMaintenanceConfig = configGetJsonObject.getMaintenanceConfig();
            mVersionConfig = configGetJsonObject.getVersionConfig();
            isAdult = configGetJsonObject.isAdult();
        }
    }

    public boolean isAdult() {
        return isAdult;
    }

    public boolean isMaintenance() {
        // Null when the call failed or the reply had no maintenance block.
        if (mMaintenanceConfig == null) {
            return false;
        }
        return mMaintenanceConfig.isMaintenance();
    }

    public MaintenanceConfig getMaintenanceConfig() {
        return mMaintenanceConfig;
    }

    public VersionConfig getVersionConfig() {
        return mVersionConfig;
    }
}
