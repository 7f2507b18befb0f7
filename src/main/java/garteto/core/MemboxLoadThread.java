package garteto.core;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * The cipher of signed requests: AES/CBC under the SHA-256 of the app secret followed by the
 * session key. A message is Base64 text of a random 16-byte IV followed by the encrypted UTF-8 bytes.
 */
public class MemboxLoadThread {

	private final SecretKeySpec key;

	public MemboxLoadThread(byte[] secret, byte[] sessionKey) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			digest.update(secret);
			digest.update(sessionKey);
			key = new SecretKeySpec(digest.digest(), "AES");
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public String encrypt(String text) throws GeneralSecurityException {
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
		byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		byte[] message = new byte[16 + sealed.length];
		System.arraycopy(iv, 0, message, 0, 16);
		System.arraycopy(sealed, 0, message, 16, sealed.length);
		return Base64.encodeBase64String(message);
	}

	public byte[] decrypt(String text) throws GeneralSecurityException {
		byte[] message = Base64.decodeBase64(text);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(message, 0, 16));
		return cipher.doFinal(message, 16, message.length - 16);
	}
}
