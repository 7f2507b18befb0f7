/*
 * POSTs string bodies to one fixed URI over a single shared DefaultHttpClient. Each request
 * carries an Authorization header built from username and password, plus session, uid, version and
 * market headers taken from the Properties and the SessionManager. postRaw sends a body and
 * returns the reply text. postJsonArray wraps postRaw: it serializes the array, posts it, and
 * parses the reply as a JSONArray. setUsername and setPassword are expected before posting;
 * otherwise the credentials encode as "null:null". Subclasses may override contentType and
 * postRaw, as SignedHttpConnector does.
 */
package garteto.network;

import com.taldetor.android.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.Properties;

import garteto.request.SessionManager;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;

class HttpConnector
{
  /**
   * One client is reused for every post made by this connector.
   */
  private final HttpClient client = new DefaultHttpClient();
  private String password;
  private String targetMarket;
  private String uid;
  private String rVersion;
  private final URI uri;
  private String username;

  HttpConnector(URI paramURI, Properties paramProperties)
  {
    this.uri = paramURI;
    // Defaults are "2" for rVersion and "google" for targetMarket; uid stays null when the
    // property is absent.
    this.rVersion = paramProperties.getProperty("rVersion", "2");
    this.targetMarket = paramProperties.getProperty("targetMarket", "google");
    this.uid = paramProperties.getProperty("uid", null);
    HttpParams localHttpParams = this.client.getParams();
    // The values are in milliseconds: 60 seconds to wait for data and 10 seconds to connect.
    HttpConnectionParams.setSoTimeout(localHttpParams, 60000);
    HttpConnectionParams.setConnectionTimeout(localHttpParams, 10000);
  }

  HttpPost createPost()
  {
    return new HttpPost(this.uri);
  }

  String postRaw(HttpPost paramHttpPost, String paramString) throws IOException
  {
    SessionManager localSessionManager = SessionManager.getInstance();
    paramHttpPost.setHeader("Content-Type", contentType());
    paramHttpPost.setHeader("Accept", contentType());
    paramHttpPost.setHeader("X-Taldetor-SDK-Version", String.valueOf(3));
    String str1 = this.username;
    String str2 = this.password;
    String str3 = str1 + ":" + str2;
    // Base64 of "username:password" with no "Basic " prefix; e.g. "a:b" becomes "YTpi". getBytes
    // uses the platform default charset.
    paramHttpPost.setHeader("Authorization", new String(new Base64().encode(str3.getBytes())));
    // Reads the current user's key on every post, so SessionManager must hold a user with a key.
    paramHttpPost.setHeader("si-session", SessionManager.getInstance().getUser().getKey());
    paramHttpPost.setHeader("si-uid", this.uid);
    paramHttpPost.setHeader("si-r-version", this.rVersion);
    paramHttpPost.setHeader("si-market", this.targetMarket);
    Logger.debug("Connector - ", new Object[] { "execute() - request:", paramString });
    try
    {
      // contentType() drives Content-Type, Accept and the entity type together, so a subclass
      // override changes all three.
      StringEntity localStringEntity = new StringEntity(paramString, contentType(), "UTF8");
      paramHttpPost.setEntity(localStringEntity);
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      throw new IllegalStateException();
    }
    HttpResponse localHttpResponse = this.client.execute(paramHttpPost);
    // Lines are joined with no separator, so any newlines in the reply are dropped; the bytes are
    // decoded with the platform default charset. The finally block closes the reader even when
    // reading fails.
    BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localHttpResponse.getEntity().getContent()));
    StringBuffer localStringBuffer = new StringBuffer();
    try
    {
    while (true)
    {
      String str4 = localBufferedReader.readLine();
      if (str4 == null)
        break;
      localStringBuffer.append(str4);
    }
    }
    finally
    {
      localBufferedReader.close();
    }
    return localStringBuffer.toString();
  }

  /**
   * Every failure, including a reply that is not a JSON array, has its stack trace printed and is
   * rethrown as a ConnectorException wrapping the cause. The catch for plain Exception also covers
   * unchecked errors such as IllegalStateException from a subclass's postRaw.
   */
  JSONArray postJsonArray(HttpPost paramHttpPost, JSONArray paramJSONArray) throws ConnectorException
  {
    try
    {
      String str = paramJSONArray.toString();
      str = postRaw(paramHttpPost, str);
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = ":responseAsString:";
      arrayOfObject[1] = str;
      Logger.debug("Connector - ", arrayOfObject);
      JSONArray localJSONArray = new JSONArray(str);
      return localJSONArray;
    }
    catch (ClientProtocolException localClientProtocolException)
    {
      localClientProtocolException.printStackTrace();
      throw new ConnectorException(localClientProtocolException);
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      throw new ConnectorException(localIOException);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      throw new ConnectorException(localJSONException);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      throw new ConnectorException(localException);
    }
  }

  String contentType()
  {
    return "application/json";
  }

  void setPassword(String paramString)
  {
    this.password = paramString;
  }

  void setUsername(String paramString)
  {
    this.username = paramString;
  }
}
