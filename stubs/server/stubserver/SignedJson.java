package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * Stand-in for the API server's side of signed requests (Content-Type x-application/sjson): the
 * body and the reply are Base64 text of a 16-byte IV and AES/CBC data, under the SHA-256 of the
 * app secret and the session key of the si-session header, both Base64 text. Other requests pass
 * as plain JSON.
 */
final class SignedJson {

    /** The secret of the one app the stand-in serves: the placeholder of assets/taldetor.properties. */
    private static final String SECRET = "placeholder-secret";
    private static final String TYPE = "x-application/sjson";

    private SignedJson() {
    }

    private static boolean signed(HttpExchange exchange) {
        return TYPE.equals(exchange.getRequestHeaders().getFirst("Content-Type"));
    }

    private static Cipher cipher(HttpExchange exchange, int mode, byte[] iv) throws GeneralSecurityException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(Base64.decodeBase64(SECRET));
        digest.update(Base64.decodeBase64(exchange.getRequestHeaders().getFirst("si-session")));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(digest.digest(), "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    /** The request body as text, decrypted when it is signed. */
    static String body(HttpExchange exchange) throws IOException {
        String text = new String(StubServer.body(exchange), StandardCharsets.UTF_8);
        if (!signed(exchange))
            return text;
        try {
            byte[] message = Base64.decodeBase64(text);
            byte[] iv = java.util.Arrays.copyOf(message, 16);
            return new String(cipher(exchange, Cipher.DECRYPT_MODE, iv).doFinal(message, 16, message.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IOException("signed body does not decrypt", e);
        }
    }

    /** Answers with the JSON text, encrypted when the request was signed. */
    static void json(HttpExchange exchange, Object json) throws IOException {
        if (!signed(exchange)) {
            StubServer.json(exchange, json);
            return;
        }
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            byte[] sealed = cipher(exchange, Cipher.ENCRYPT_MODE, iv).doFinal(String.valueOf(json).getBytes(StandardCharsets.UTF_8));
            byte[] message = new byte[16 + sealed.length];
            System.arraycopy(iv, 0, message, 0, 16);
            System.arraycopy(sealed, 0, message, 16, sealed.length);
            StubServer.write(exchange, 200, TYPE, Base64.encodeBase64String(message).getBytes(StandardCharsets.US_ASCII));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
