/*
 * Writes a signed OAuth Authorization header onto the request. writeSignature keeps only the
 * oauth_ and xoauth_ parameters through getOAuthParameters and adds the signature. It then writes
 * the pairs in sorted key order after an optional realm. The same header text is set on the
 * request and returned.
 */
package com.ixsanix.game.sdk.signature;

import com.ixsanix.game.sdk.util.Log;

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

public class IxsanixSigningStrategy implements SigningStrategy
{
  private static final long serialVersionUID = -680898686056443270L;

  @Override
  public String writeSignature(String signature, HttpRequest request, HttpParameters requestParams)
  {
    StringBuilder sb = new StringBuilder();
    sb.append("OAuth ");
    Log.d("signature : " + signature);

    // realm never starts with oauth_, so it is written separately and always comes first.
    if (requestParams.containsKey("realm"))
    {
      sb.append(requestParams.getAsHeaderElement("realm"));
      sb.append(", ");
    }

    HttpParameters oauthParams = IxsanixSigningStrategy.getOAuthParameters(requestParams);
    oauthParams.put(OAuth.OAUTH_SIGNATURE, signature, true);

    List<String> keys = new ArrayList<String>();
    keys.addAll(oauthParams.keySet());
    // Sorting gives a fixed order, for example oauth_consumer_key, oauth_nonce, oauth_signature,
    // oauth_timestamp.
    Collections.sort(keys);

    for (Iterator<String> iter = keys.iterator(); iter.hasNext();)
    {
      String key = iter.next();
      sb.append(oauthParams.getAsHeaderElement(key));
      // Separators go only between pairs, so the header never ends with a comma.
      if (iter.hasNext())
      {
        sb.append(", ");
      }
    }

    String header = sb.toString();
    OAuth.debugOut("Auth Header", header);
    request.setHeader(OAuth.HTTP_AUTHORIZATION_HEADER, header);
    return header;
  }

  private static HttpParameters getOAuthParameters(HttpParameters parameters)
  {
    HttpParameters oauthParams = new HttpParameters();
    for (Map.Entry<String, SortedSet<String>> e : parameters.entrySet())
    {
      String key = e.getKey();
      // Keys with any other prefix, such as ordinary query fields, stay out of the header.
      if (key.startsWith("oauth_") || key.startsWith("xoauth_"))
      {
        oauthParams.put(key, e.getValue());
      }
    }
    return oauthParams;
  }
}
