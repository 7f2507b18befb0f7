/*
 * Uploads one image to the signed-in user's Picasa account using the older Google API client.
 * doPicasaUpload reads the OAuth token and secret saved in "PicasaPref" and takes the HTTP
 * transport shared through PicasaClient, building one with getGoogleTransport on first use. It
 * signs all requests on that transport, looks for the album named after the app with ".com"
 * appended, and creates a private album if none exists. It then uploads the image from the URL
 * given to the constructor into that album.
 */
package com.taldetor.android.picasa;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.api.client.apache.ApacheHttpTransport;
import com.google.api.client.auth.oauth.OAuthCredentialsResponse;
import com.google.api.client.auth.oauth.OAuthHmacSigner;
import com.google.api.client.auth.oauth.OAuthParameters;
import com.google.api.client.googleapis.GoogleHeaders;
import com.google.api.client.googleapis.GoogleTransport;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.xml.atom.AtomParser;
import com.taldetor.android.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import garteto.model.AlbumFeed;
import garteto.model.AtomNamespaces;
import garteto.model.FeedEntry;
import garteto.model.FeedLink;
import garteto.model.PicasaAlbum;

public class PicasaUploadRemote {
	/**
	 * Static and shared by every instance; the static OAuth helpers read it, so doPicasaUpload
	 * must set it before calling createOAuthParameters.
	 */
	private  static OAuthCredentialsResponse credentials;
    private  HttpTransport transport;
	private  AlbumFeed userFeed;
    /**
     * Compared exactly, with equals, against the names of the user's albums.
     */
    private String picsinAlbumName = "";
	private Context context;
	/**
	 * Parsed with new URL before upload, so a bare file path with no scheme throws
	 * MalformedURLException and the upload returns false.
	 */
	private String uploadedImgUrl;
	private String credentialsToken ;
	private String credentialsTokenSecret ;
	private static final String LOG_TAG = PicasaUploadRemote.class.getSimpleName()+"--"+"   ";
	
	public PicasaUploadRemote(Context ctx, String imgPath) {
		this.context = ctx;
		uploadedImgUrl = imgPath;
		picsinAlbumName = ctx.getString(R.string.appbase_appname) + ".com";
	}
	
	public boolean doPicasaUpload(){
		boolean uploadsuccess = false;
		FeedEntry feedEntry = null;
		
		SharedPreferences prefs = context.getSharedPreferences("PicasaPref", 0);
		 credentialsToken = prefs.getString("credentialsToken",null);
		 credentialsTokenSecret = prefs.getString("credentialsTokenSecret",null);
		try {
		
		transport = PicasaClient.getInstance().getTransport();
		if (transport==null) {
			transport = getGoogleTransport();
		}
		 
		// With no stored token or secret, no request is made and the method returns false.
		if (credentialsToken != null  &&  credentialsTokenSecret != null) {
			credentials = new OAuthCredentialsResponse();
			credentials.token = credentialsToken;
			credentials.tokenSecret = credentialsTokenSecret;
			OAuthParameters oauthParameters = createOAuthParameters();
			// The authorization header is installed on the transport itself, so every later
			// request through it, including the album lookup and the upload, is signed.
			oauthParameters.signRequestsUsingAuthorizationHeader(transport);
			

			String albumFeedLink="";
			PicasaAlbum picsinAlbum = getPicsinAlbum();
			if ( picsinAlbum != null) {
				albumFeedLink = picsinAlbum.getLink();
			} 
			else{
				// If album creation returns null, the getLink call throws, and the catch below
				// turns that into a false result.
				PicasaAlbum newAlbumPicsin = createPicasaNewAlbum(context.getString(R.string.appbase_appname) + ".com","");
				albumFeedLink = newAlbumPicsin.getLink();
			}
			//for debug
			Logger.debug(LOG_TAG, new Object[]{" albumFeedLink=  " + albumFeedLink+" uploadedImgPath= " + uploadedImgUrl});
			URL uploadUrl=new URL(uploadedImgUrl);
			feedEntry = FeedEntry.upload(transport, albumFeedLink, uploadUrl,
						context.getString(R.string.appbase_appname) +" Photo Studio");
			  
			} 
		}
		 catch (Exception e) {
			 e.printStackTrace();
			 feedEntry = null;
		 }
		 
		 // The upload counts as successful only when FeedEntry.upload returns an entry; any
		 // exception along the way yields false.
		 if (feedEntry!=null) {
			 uploadsuccess = true;
		 }
		
		 return uploadsuccess;
	}
	
	 public  HttpTransport getGoogleTransport() {
	   // Sets the process-wide low-level transport before the Google transport is created, then
	   // sends GData version 2 headers and parses Atom using the app's namespaces.
	   HttpTransport.setLowLevelHttpTransport(ApacheHttpTransport.INSTANCE);
	    HttpTransport transport = GoogleTransport.create();
	    GoogleHeaders headers = (GoogleHeaders) transport.defaultHeaders;
	    headers.setApplicationName("Picasa Android");
	    headers.gdataVersion = "2";
	    AtomParser parser = new AtomParser();
	    parser.namespaceDictionary = AtomNamespaces.namespaces;
	    transport.addParser(parser);
	    // The transport is cached in PicasaClient, so later uploads reuse it instead of building a
	    // new one.
	    PicasaClient.getInstance().setTransport(transport);
	    return transport;
	}
	 
	 
	 /** Returns the OAuth parameters for signing requests. */
	  private static OAuthParameters createOAuthParameters() {
	    // Consumer key and client secret are fixed strings, and the token comes from the static
	    // credentials field.
	    OAuthParameters authorizer = new OAuthParameters();

	    authorizer.consumerKey = "anonymous";
	    authorizer.signer = createOAuthSigner();
	    authorizer.token = credentials.token;
	    return authorizer;
	  }
	  
	   /** Returns the OAuth signer for signing requests. */
	  private static OAuthHmacSigner createOAuthSigner() {
	    OAuthHmacSigner signer = new OAuthHmacSigner();
	    if (credentials != null) {
	      signer.tokenSharedSecret = credentials.tokenSecret;
	    }
	    signer.clientSharedSecret = "anonymous";
	    return signer;
	  }

	 private PicasaAlbum getPicsinAlbum() throws IOException
		    {
		    	try {
		    	      ArrayList<PicasaAlbum> albums = new ArrayList<PicasaAlbum>();
			          
			          // Follows each page's next link until there is none, collecting the albums
			          // from every page before searching them.
			          FeedLink link = FeedLink.create("feed/api/user/default");
			          do {
			            userFeed = AlbumFeed.fetch(transport, link);
			            // The owner is taken from the first page fetched if none is known yet;
			            // createPicasaNewAlbum passes it when inserting an album.
			            if (PicasaClient.getInstance().getOwner() == null) {
			            	PicasaClient.getInstance().setOwner(userFeed.getOwner());
			              }
			            if (userFeed.entries !=null) {
			            albums.addAll(userFeed.entries);
			            }
			            link = userFeed.getNextLink();
			          } while (link != null);
			         
			          //look for the app's album
			         for (PicasaAlbum albumEntry : albums) {
			          if (albumEntry.name.equals(picsinAlbumName)) {
			        	  return albumEntry;
			          }
			         }
			         
				    } catch (HttpResponseException e) {
				        e.printStackTrace();
				        if (e instanceof HttpResponseException) {
				          HttpResponseException ex = (HttpResponseException) e;
				          int statusCode = ex.response.statusCode;
				          String errorBody = ex.response.parseAsString();
				          Log.d(LOG_TAG, "upload : getAlbums : statusCode = statusCode error message : " + errorBody );
				          // A 404 with the body "Unknown user." logs an extra message; the
				          // exception is still rethrown.
				          if ( statusCode== HttpURLConnection.HTTP_NOT_FOUND  &&  "Unknown user.".equals(errorBody)) {
				        	
				        	  Logger.debug(LOG_TAG, context.getString(R.string.error_get_petpics_user));
				        	  
				          }
				        }
				        throw e;
				      }
				      catch (Exception e) {
				    	  
				    	  e.printStackTrace();
				    	  // Other exceptions are rethrown as IOException, so callers handle just
				    	  // one checked type.
				    	  if (e instanceof IOException) {
				    		  throw (IOException) e;
				    	  }
				    	  throw new IOException(e.toString());
				      }
				      // Reached when no album has the app's name; the caller then creates one.
				      return null;
		    }
		  
	 
	 

			private PicasaAlbum createPicasaNewAlbum(String albumName, String description)
			{
				String albumTitle = albumName;
				// A null or empty name falls back to the app name with ".com" appended.
				if (albumTitle == null || albumTitle.equals("")) {
					albumTitle = context.getString(R.string.appbase_appname)+".com";
				}
				 
				PicasaAlbum album = new PicasaAlbum();
				album.access = "private";
				album.name = albumTitle;
				
				PicasaAlbum resultAlbum = null;
				try {
					// Inserts the album for the cached owner; an IOException is printed and null
					// is returned.
					resultAlbum = PicasaAlbum.insert(transport, album, PicasaClient.getInstance().getOwner());
				} catch (IOException e) {
					e.printStackTrace();
				}
				return resultAlbum;
			}
}
