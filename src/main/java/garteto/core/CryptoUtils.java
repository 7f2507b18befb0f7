package garteto.core;

import org.apache.commons.codec.binary.Base64;

/**
 * Keys travel as Base64 text (the app's "secret" property, the session key); decodeKey gives
 * their bytes.
 */
public final class CryptoUtils {

	private CryptoUtils() {
	}

	public static byte[] decodeKey(String key) {
		return Base64.decodeBase64(key);
	}
}
