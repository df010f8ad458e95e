/*
 * Keeps SDK-wide state in static fields behind null-checked getters. initializeConsumer must run
 * before initializeUser, which uses sConsumer with no check, and before getConsumer or
 * newConsumer. initializeEndpoints runs the Config.Get request synchronously. It copies the
 * reply's flags into the shared settings and its configs into the fields the other getters return.
 */
package com.ixsanix.game.sdk.core;

import android.content.Context;

import com.ixsanix.game.sdk.core.api.IxsanixApiConfigGetRequest;
import com.ixsanix.game.sdk.core.api.IxsanixApiConfigGetResponse;
import com.ixsanix.game.sdk.core.api.config.MaintenanceConfig;
import com.ixsanix.game.sdk.core.api.config.SocialApiEndpointConfig;
import com.ixsanix.game.sdk.core.api.config.VersionConfig;
import com.ixsanix.game.sdk.exception.IxsanixSdkNotInitializedException;
import com.ixsanix.game.sdk.osapi.IxsanixApi;
import com.ixsanix.game.sdk.signature.IxsanixSigningStrategy;
import com.ixsanix.lib.auth.entity.UserInfo;

import java.io.IOException;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.basic.DefaultOAuthConsumer;

/**
 * Static holder for SDK state. Every getter except getSettings throws
 * IxsanixSdkNotInitializedException until its init step has run.
 */
public final class IxsanixSdkCore {
    private IxsanixSdkCore() {
    }

    /**
     * Created eagerly, so getSettings always has an object and needs no init check.
     */
    private static IxsanixCoreSetting sSettings = new IxsanixCoreSetting();

    private static OAuthConsumer sConsumer;
    private static MaintenanceConfig sMaintenanceConfig;
    private static VersionConfig sVersionConfig;
    private static SocialApiEndpointConfig sSocialApiEndpoints;


    public static void initializeConsumer(String consumerKey, String consumerSecret) {
        // Each call replaces the shared consumer, dropping any token that initializeUser set
        // earlier.
        sConsumer = new DefaultOAuthConsumer(consumerKey, consumerSecret);
        sConsumer.setSigningStrategy(new IxsanixSigningStrategy());
    }

    public static void initializeEndpoints(Context context) throws IOException
    {
        // calls api
        IxsanixApiConfigGetRequest request = new IxsanixApiConfigGetRequest(IxsanixApi.getBatchApi(), context);
        // An IOException from execute propagates. An unsuccessful reply throws
        // IxsanixSdkNotInitializedException with the server's message and leaves all earlier state
        // unchanged.
        IxsanixApiConfigGetResponse response = request.execute();

        if(!response.isSuccess()) {
            throw new IxsanixSdkNotInitializedException(response.getErrorMessage());
        }

        // stores results
        sSettings.setAdult(response.isAdult());
        // False when the reply had no maintenance block.
        sSettings.setMaintenance(response.isMaintenance());
        sMaintenanceConfig = response.getMaintenanceConfig();
        sVersionConfig = response.getVersionConfig();

        // Built locally rather than taken from the reply. It is set only after a successful
        // Config.Get, so getSocialApiEndpoints throws until then.
        sSocialApiEndpoints = new SocialApiEndpointConfig();
    }

    public static void initializeUser(UserInfo userInfo) {
        // Throws NullPointerException if initializeConsumer has not run, since sConsumer is not
        // checked here.
        sConsumer.setTokenWithSecret(userInfo.getOauthToken(), userInfo.getOauthTokenSecret());
        // sets userId
        sSettings.setUserId(userInfo.getUserId());
    }

    public static OAuthConsumer getConsumer() {
        if(sConsumer == null) {
            throw new IxsanixSdkNotInitializedException();
        }
        return sConsumer;
    }

    /**
     * Returns a separate consumer with the same key, secret and signing strategy but no token, so
     * a caller can sign without changing the shared consumer.
     */
    public static OAuthConsumer newConsumer() {
        if(sConsumer == null) {
            throw new IxsanixSdkNotInitializedException();
        }

        OAuthConsumer consumer = new DefaultOAuthConsumer(
                sConsumer.getConsumerKey(), sConsumer.getConsumerSecret());
        consumer.setSigningStrategy(new IxsanixSigningStrategy());
        return consumer;
    }

    public static SocialApiEndpointConfig getSocialApiEndpoints() {
        if(sSocialApiEndpoints == null) {
            throw new IxsanixSdkNotInitializedException();
        }
        return sSocialApiEndpoints;
    }

    public static MaintenanceConfig getMaintenanceConfig() {
        if(sMaintenanceConfig == null) {
            throw new IxsanixSdkNotInitializedException();
        }
        return sMaintenanceConfig;
    }

    public static VersionConfig getVersionConfig() {
        if(sVersionConfig == null) {
            throw new IxsanixSdkNotInitializedException();
        }
        return sVersionConfig;
    }

    public static IxsanixCoreSetting getSettings() {
        return sSettings;
    }
}
