/*
 * Splits the social API endpoint URL chosen for the SDK's configured environment into scheme, host
 * and path. The environment is read once in the constructor, and the fields keep those values
 * afterwards.
 */
package com.ixsanix.game.sdk.core.api.config;

import android.net.Uri;

import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.util.IxsanixUtil;

import java.io.Serializable;

public final class SocialApiEndpointConfig implements Serializable {
    private static final long serialVersionUID = 7574360187751534957L;

    private String mScheme;// スキーム
    private String mHost;// ホスト名
    private String mEndpoint;// サービスのパス

    public SocialApiEndpointConfig() {
        final Uri uri = Uri.parse(IxsanixUtil.getSocialEndpoint(IxsanixSdk.getSettings().getEnvironment()));
        this.mScheme = uri.getScheme();
        this.mHost = uri.getHost();
        this.mEndpoint = uri.getPath();
    }

    public String getEndpoint() {
        return mEndpoint;
    }

    public String getHost() {
        return mHost;
    }

    public String getScheme() {
        return mScheme;
    }
}
