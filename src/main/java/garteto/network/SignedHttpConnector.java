/*
 * HttpConnector variant that encrypts each request body and decrypts each reply. It does this with
 * a MemboxLoadThread built from the "secret" property and the current user's key, and labels the
 * traffic "x-application/sjson".
 */
package garteto.network;

import java.io.IOException;
import java.net.URI;
import java.util.Properties;

import garteto.core.CryptoUtils;
import garteto.core.MemboxLoadThread;
import garteto.request.SessionManager;

import org.apache.http.client.methods.HttpPost;

class SignedHttpConnector extends HttpConnector
{
  private MemboxLoadThread signer;
  private String secret;

  SignedHttpConnector(URI paramURI, Properties paramProperties)
  {
    super(paramURI, paramProperties);
    this.secret = paramProperties.getProperty("secret", null);
  }

  protected String contentType()
  {
    return "x-application/sjson";
  }

  String postRaw(HttpPost paramHttpPost, String paramString) throws IOException
  {
    // The signer is built on the first post and reused afterwards, so the user key read at that
    // first post serves every later post by this connector.
    if (this.signer == null)
      this.signer = new MemboxLoadThread(CryptoUtils.decodeKey(this.secret), CryptoUtils.decodeKey(SessionManager.getInstance().getUser().getKey()));
    String str2;
    try
    {
      str2 = this.signer.encrypt(paramString);
    }
    catch (Exception localException1)
    {
      // Encryption failures become an unchecked IllegalStateException, which postJsonArray's
      // generic catch wraps in a ConnectorException.
      throw new IllegalStateException(localException1);
    }
    String str1 = super.postRaw(paramHttpPost, str2);
    try
    {
      String str3 = new String(this.signer.decrypt(str1));
      return str3;
    }
    catch (Exception localException2)
    {
      // The raw, undecrypted reply is kept as the exception message.
      throw new IllegalStateException(str1, localException2);
    }
  }
}
