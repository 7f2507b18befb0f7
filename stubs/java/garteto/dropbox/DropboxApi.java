/*
 * Stand-in for the outside Dropbox REST client (API version 0) that the app carried under
 * garteto.dropbox: log-in with e-mail and password for a token pair, account info, folder
 * metadata, file download and upload, each an OAuth 1 signed HTTP call to the config's server
 * (api.dropbox.com) or content server (api-content.dropbox.com).
 */
package garteto.dropbox;

import java.io.File;
import java.io.IOException;

import oauth.signpost.exception.OAuthException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.FileEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DropboxApi {
	private static final int VERSION = 0;

	private DropboxConfig config;
	private boolean authenticated;

	/** A fresh configuration for the Dropbox hosts; the caller fills in the app's key pair. */
	public DropboxConfig getConfig(Object source, boolean reload) {
		DropboxConfig cfg = new DropboxConfig();
		cfg.server = "api.dropbox.com";
		cfg.contentServer = "api-content.dropbox.com";
		cfg.port = 443;
		return cfg;
	}

	/** Takes up a stored token pair; null when there is none to take up. */
	public DropboxConfig authenticateToken(String key, String secret, DropboxConfig cfg) {
		if (cfg == null || key == null || secret == null || key.length() == 0 || secret.length() == 0) {
			return null;
		}
		cfg.accessKey = key;
		cfg.accessSecret = secret;
		cfg.authStatus = 1;
		config = cfg;
		authenticated = true;
		return cfg;
	}

	/**
	 * Trades e-mail and password for a token pair. A refused log-in leaves the HTTP status in
	 * authStatus; a network failure is thrown, with its message in statusMessage.
	 */
	public DropboxConfig login(DropboxConfig cfg, String email, String password) throws IOException, JSONException {
		config = cfg;
		cfg.accessKey = null;
		cfg.accessSecret = null;
		authenticated = false;
		try {
			HttpResponse response = execute(new HttpGet(url(cfg.server, "/token", new Object[] {"email", email, "password", password})));
			JSONObject body = json(response);
			if (response.getStatusLine().getStatusCode() == 200) {
				cfg.accessKey = body.getString("token");
				cfg.accessSecret = body.getString("secret");
				cfg.authStatus = 1;
				cfg.statusMessage = "OK";
				authenticated = true;
			} else {
				cfg.authStatus = response.getStatusLine().getStatusCode();
				cfg.statusMessage = body.optString("error", response.getStatusLine().getReasonPhrase());
			}
		} catch (IOException e) {
			cfg.statusMessage = e.getMessage();
			throw e;
		}
		return cfg;
	}

	public boolean isAuthenticated() {
		return authenticated;
	}

	public DropboxAccountInfo getAccountInfo() throws IOException, JSONException {
		HttpResponse response = execute(new HttpGet(url(config.server, "/account/info", null)));
		JSONObject body = json(response);
		DropboxAccountInfo info = new DropboxAccountInfo();
		if (response.getStatusLine().getStatusCode() == 200) {
			info.displayName = body.optString("display_name");
		} else {
			info.errorCode = response.getStatusLine().getStatusCode();
			info.errorMessage = body.optString("error", response.getStatusLine().getReasonPhrase());
		}
		return info;
	}

	/** The entry at path under root ("dropbox"), a folder with its contents; limit 0 lists all. */
	public DropboxEntry getMetadata(String root, String path, int limit, String hash, boolean includeDeleted) throws IOException, JSONException {
		Object[] params = {"list", "true", "file_limit", limit > 0 ? limit : null, "hash", hash, "include_deleted", includeDeleted ? "true" : null};
		HttpResponse response = execute(new HttpGet(url(config.server, "/metadata/" + root + path, params)));
		JSONObject body = json(response);
		if (response.getStatusLine().getStatusCode() == 200) {
			return new DropboxEntry(body);
		}
		DropboxEntry entry = new DropboxEntry();
		entry.errorMessage = body.optString("error", response.getStatusLine().getReasonPhrase());
		return entry;
	}

	/** The content of the file at path; rev, when given, picks a revision. */
	public DropboxMetadataResult getFile(String root, String path, String rev) throws IOException {
		HttpResponse response = execute(new HttpGet(url(config.contentServer, "/files/" + root + path, new Object[] {"rev", rev})));
		DropboxMetadataResult result = new DropboxMetadataResult();
		if (response.getStatusLine().getStatusCode() == 200) {
			result.stream = response.getEntity().getContent();
		} else {
			result.errorMessage = json(response).optString("error", response.getStatusLine().getReasonPhrase());
		}
		return result;
	}

	/** Uploads file into the folder path under root under its own name; 1 when stored, else the HTTP status. */
	public int putFile(String root, String path, File file) throws IOException {
		HttpPost post = new HttpPost(url(config.contentServer, "/files/" + root + path, new Object[] {"file", file.getName()}));
		post.setEntity(new FileEntity(file));
		HttpResponse response = execute(post);
		EntityUtils.consume(response.getEntity());
		int status = response.getStatusLine().getStatusCode();
		return status == 200 ? 1 : status;
	}

	private String url(String host, String path, Object[] params) {
		return DropboxFileSystem.buildUrl(DropboxFileSystem.getProtocol(), host, config.port, DropboxFileSystem.buildPath(path, VERSION, params));
	}

	private HttpResponse execute(HttpRequestBase request) throws IOException {
		try {
			new DropboxRequestSigner(config.getCredentials()).sign(request);
		} catch (OAuthException e) {
			throw new IOException(e);
		}
		return DropboxFileSystem.getHttpClient().execute(request);
	}

	private static JSONObject json(HttpResponse response) throws IOException {
		String text = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}
}
