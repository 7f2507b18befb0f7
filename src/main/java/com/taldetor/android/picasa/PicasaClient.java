package com.taldetor.android.picasa;

import com.google.api.client.http.HttpTransport;

/**
 * The signed-in Picasa connection the screens share: the signed transport and the album owner.
 */
public class PicasaClient {
	private static final PicasaClient instance = new PicasaClient();

	private HttpTransport transport;
	private String owner;

	public static PicasaClient getInstance() {
		return instance;
	}

	public synchronized HttpTransport getTransport() {
		return transport;
	}

	public synchronized void setTransport(HttpTransport transport) {
		this.transport = transport;
	}

	public synchronized String getOwner() {
		return owner;
	}

	public synchronized void setOwner(String owner) {
		this.owner = owner;
	}
}
