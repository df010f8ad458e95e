/*
 * Computes OAuth 1.0 HMAC-SHA1 request signatures for the signpost library. sign builds a key from
 * the consumer and token secrets, hashes the signature base string of the request and its
 * parameters, and returns the digest in Base64.
 */
package com.ixsanix.game.sdk.signature;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import oauth.signpost.OAuth;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.http.HttpParameters;
import oauth.signpost.http.HttpRequest;
import oauth.signpost.signature.OAuthMessageSigner;
import oauth.signpost.signature.SignatureBaseString;

public class IxsanixMessageSigner extends OAuthMessageSigner
{
  private static final String MAC_NAME = "HmacSHA1";

  @Override
  public String sign(HttpRequest request, HttpParameters requestParams) throws OAuthMessageSignerException
  {
    try
    {
      // Both secrets are percent-encoded before joining, so an '&' inside a secret cannot be
      // confused with the separator.
      final String keyString = OAuth.percentEncode(getConsumerSecret()) + '&' + OAuth.percentEncode(getTokenSecret());
      final byte[] keyBytes = keyString.getBytes("UTF-8");

      SecretKeySpec key = new SecretKeySpec(keyBytes, MAC_NAME);
      Mac mac = Mac.getInstance(MAC_NAME);
      mac.init(key);

      String sbs = new SignatureBaseString(request, requestParams).generate();
      OAuth.debugOut("SBS", sbs);
      byte[] text = sbs.getBytes("UTF-8");

      // compute the hmac on input data bytes
      byte[] rawHmac = mac.doFinal(text);
      // trim removes any leading or trailing whitespace from the encoded text before it goes into
      // the request.
      return base64Encode(rawHmac).trim();
    }
    catch (GeneralSecurityException e)
    {
      // Both checked failures are wrapped in the signer exception, which is the only checked type
      // sign declares.
      throw new OAuthMessageSignerException(e);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new OAuthMessageSignerException(e);
    }
  }

  @Override
  public String getSignatureMethod()
  {
    return "HMAC-SHA1";
  }

}
