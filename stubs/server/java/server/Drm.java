/*
 * Part of the back end's stand-in (stubs/server, not the app's code): the server side of the
 * app's DRM scheme. The device registers an RSA public key; the server answers with a per-device
 * password encrypted to that key, and encrypts each book file it serves with that password in the
 * format the app's SymmetricEncryption reads.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

final class Drm {
    static final String RSA = "RSA/ECB/PKCS1Padding";
    static final String AES = "AES/CBC/PKCS5Padding";
    static final String KDF = "PBKDF2WithHmacSHA1";
    static final int SALT_BYTES = 16;
    static final int IV_BYTES = 16;
    static final int ITERATIONS = 10000;
    static final int KEY_BITS = 256;

    private static final SecureRandom RANDOM = new SecureRandom();

    private Drm() {
    }

    /** The device key as the app sends it: Base64 of the X.509 encoding (line breaks allowed). */
    static PublicKey publicKey(String base64) throws Exception {
        byte[] der = Base64.getMimeDecoder().decode(base64);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    /** Base64 (no line breaks) of the text encrypted to the key, as decryptAsymData reads it. */
    static String encryptTo(PublicKey key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance(RSA);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** A new random password for a device: 24 URL-safe characters. */
    static String newPassword() {
        byte[] bytes = new byte[18];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /** salt | iv | AES-CBC(data) with the key derived from the password by PBKDF2. */
    static byte[] encryptFile(String password, byte[] data) throws Exception {
        byte[] salt = new byte[SALT_BYTES];
        byte[] iv = new byte[IV_BYTES];
        RANDOM.nextBytes(salt);
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.ENCRYPT_MODE, key(password, salt), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(data);
        byte[] out = new byte[salt.length + iv.length + body.length];
        System.arraycopy(salt, 0, out, 0, salt.length);
        System.arraycopy(iv, 0, out, salt.length, iv.length);
        System.arraycopy(body, 0, out, salt.length + iv.length, body.length);
        return out;
    }

    private static SecretKeySpec key(String password, byte[] salt) throws Exception {
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, KEY_BITS);
        byte[] raw = SecretKeyFactory.getInstance(KDF).generateSecret(spec).getEncoded();
        return new SecretKeySpec(raw, "AES");
    }
}
