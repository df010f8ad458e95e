/*
 * Holds the maintenance state and message that Gson maps from the "is_maintenance" and "message"
 * keys.
 */
package com.ixsanix.game.sdk.core.api.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * メンテナンスの情報を保持する
 */
public final class MaintenanceConfig implements Serializable {

    private static final long serialVersionUID = -5928206559384442873L;

    private static final int MAINTENANCE_OFF = 0; // メンテNO
    private static final int MAINTENANCE_DURING = 1; // メンテ中
    private static final int MAINTENANCE_DURING_INTERNAL = 2;

    @SerializedName("is_maintenance")
    private int isMaintenanceFlag;

    @SerializedName("message")
    private String mMessage;

    public boolean isMaintenance() {
        // True only for flag 1 or 2; 0 and any other value, such as 3, give false.
        return !(isMaintenanceFlag == MAINTENANCE_OFF) && (isMaintenanceFlag == MAINTENANCE_DURING || isMaintenanceFlag == MAINTENANCE_DURING_INTERNAL);
    }

    public String getMessage() {
        return mMessage;
    }
}
