// Stand-in for the companion PicsIn Photo app's service behind IRenlenexService. It keeps the
// companion's accounts in memory: ping hands each package an auth key, synch checks the key,
// merges the Facebook accounts and the PicsIn user it is sent, and answers with its own tokens.
package com.taldetor.android.photo;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RenlenexService extends Service {

	final Companion binder;

	public RenlenexService() {
		this(new JSONObject());
	}

	/** accounts: the companion's own {"user_id", "picsin_user", "fb_accounts", tokens...}. */
	public RenlenexService(JSONObject accounts) {
		binder = new Companion(accounts);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public IBinder getBinder() {
		return binder;
	}

	static class Companion extends Binder implements IRenlenexService {
		final JSONObject accounts;
		final HashMap<String, String> keys = new HashMap<String, String>();

		Companion(JSONObject accounts) {
			this.accounts = accounts;
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public synchronized String ping(String packageName) {
			String key = keys.get(packageName);
			if (key == null) {
				key = UUID.randomUUID().toString();
				keys.put(packageName, key);
			}
			try {
				return new JSONObject().put("user_id", accounts.optInt("user_id", 0))
						.put("service_auth_key", key).toString();
			} catch (JSONException e) {
				return "{}";
			}
		}

		@Override
		public synchronized String synch(String packageName, String authKey, String json) {
			try {
				if (authKey == null || !authKey.equals(keys.get(packageName))) {
					return new JSONObject().put("error", "Not authorized").toString();
				}
				JSONObject request = new JSONObject(json);
				JSONArray mine = accounts.optJSONArray("fb_accounts");
				if (mine == null) {
					mine = new JSONArray();
					accounts.put("fb_accounts", mine);
				}
				JSONArray sent = request.optJSONArray("fb_accounts");
				for (int i = 0; sent != null && i < sent.length(); i++) {
					if (!contains(mine, sent.getJSONObject(i).optString("id"))) {
						mine.put(sent.getJSONObject(i));
					}
				}
				JSONObject user = request.optJSONObject("picsin_user");
				if (!accounts.has("picsin_user") && user != null && user.length() > 0) {
					accounts.put("picsin_user", user);
				}
				return new JSONObject(accounts.toString()).toString();
			} catch (JSONException e) {
				return "{\"error\":\"" + e.getMessage() + "\"}";
			}
		}

		private static boolean contains(JSONArray list, String id) throws JSONException {
			for (int i = 0; i < list.length(); i++) {
				if (id.equals(list.getJSONObject(i).optString("id"))) {
					return true;
				}
			}
			return false;
		}
	}
}
