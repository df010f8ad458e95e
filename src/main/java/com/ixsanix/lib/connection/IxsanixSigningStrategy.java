/*
 * Writes the OAuth Authorization header for Signpost. The realm comes first if present, then every
 * oauth_ or xoauth_ parameter plus the signature, sorted by name and joined with ", ". The header
 * is set on the request and also returned. OAuthPostHurlStack installs this strategy on its
 * consumer.
 */
package com.ixsanix.lib.connection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

import oauth.signpost.OAuth;
import oauth.signpost.http.HttpParameters;
import oauth.signpost.http.HttpRequest;
import oauth.signpost.signature.SigningStrategy;

public class IxsanixSigningStrategy implements SigningStrategy {

    /**
     * Needed because Signpost's SigningStrategy is Serializable.
     */
    private static final long serialVersionUID = -680898686056443270L;

    @Override
    public String writeSignature(String signature, HttpRequest request, HttpParameters parameters) {
        StringBuilder sb = new StringBuilder();
        sb.append("OAuth ");
        // The realm is kept out of the sorted list and always leads the header.
        if (parameters.containsKey("realm")) {
            sb.append(parameters.getAsHeaderElement("realm"));
            sb.append(", ");
        }

        HttpParameters oauthParams = getOAuthParameters(parameters);
        // The signature goes into the set so it sorts with the rest, for example between
        // oauth_nonce and oauth_signature_method, since a prefix sorts before the longer name;
        // true asks HttpParameters to percent-encode the value.
        oauthParams.put(OAuth.OAUTH_SIGNATURE, signature, true);

        List<String> oauthParamsNames = new ArrayList<String>();
        oauthParamsNames.addAll(oauthParams.keySet());
        Collections.sort(oauthParamsNames);

        for (Iterator<String> i = oauthParamsNames.iterator(); i.hasNext();) {
            String param = i.next();
            sb.append(oauthParams.getAsHeaderElement(param));
            // The separator goes only between elements, so there is no trailing comma.
            if (i.hasNext()) {
                sb.append(", ");
            }
        }

        String header = sb.toString();
        OAuth.debugOut("Auth Header", header);
        request.setHeader(OAuth.HTTP_AUTHORIZATION_HEADER, header);
        return header;
    }

    private static HttpParameters getOAuthParameters(HttpParameters params) {
        HttpParameters oauthParams = new HttpParameters();
        for (Map.Entry<String, SortedSet<String>> param : params.entrySet()) {
            String key = param.getKey();
            // Request parameters without these prefixes, realm included, are left out of the
            // header.
            if (key.startsWith("oauth_") || key.startsWith("xoauth_")) {
                oauthParams.put(key, param.getValue());
            }
        }
        return oauthParams;
    }
}
