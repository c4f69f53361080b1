/*
 * Wraps platform cryptography. getKeyBytes and getKeyPair open the AndroidKeyStore and let
 * createNewKey generate an RSA sign/verify pair under the alias when it is absent. They then read
 * the stored certificate or keys back. encodeFile and decodeFile stream a file through an AES
 * Cipher keyed by generateKey. getSha1 hashes a string and renders it through bytesToHex. The key
 * methods and getSha1 report failure by printing the trace and returning null, while the file
 * methods throw.
 */
package br.com.gardelin.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class Crypto {

	private static final int RSA_KEY_SIZE = 2048;
	private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
	private static final String ENCRYPT_PASSWORD = "ENCRYPT_PASSWORD_PLACEHOLDER";
	final protected static char[] hexArray = "0123456789ABCDEF".toCharArray();

	/**
	 * Returns the first key_length bytes of the certificate's encoding. Arrays.copyOfRange pads
	 * with zeros when key_length exceeds that length and throws outside the try when it is
	 * negative.
	 */
	public static byte[] getKeyBytes(Context context, String alias, int key_length) {
		byte[] keyBytes = new byte[RSA_KEY_SIZE];
		try {
			KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
			keyStore.load(null, null);

			createNewKey(context, keyStore, alias);
			keyStore.load(null, null);

			keyBytes = keyStore.getCertificate(alias).getEncoded();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return Arrays.copyOfRange(keyBytes, 0, key_length);
	}

	public static KeyPair getKeyPair(Context context, String alias) {
		try {
			// Create the keys if necessary
			KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
			keyStore.load(null, null);

			createNewKey(context, keyStore, alias);
			// The AndroidKeyStore entry is read with a null password.
			PrivateKey privateKey = (PrivateKey) keyStore.getKey(alias, null);
			PublicKey publicKey = (PublicKey) keyStore.getCertificate(alias)
					.getPublicKey();

			// Return the key pair
			return new KeyPair(publicKey, privateKey);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Generates only when the alias is absent, so repeated calls reuse one pair. Errors are logged
	 * and not thrown, so callers then hit the missing entry and return null.
	 */
	private static void createNewKey(Context context, KeyStore keyStore, String alias) throws KeyStoreException {
		try {
			if (!keyStore.containsAlias(alias)) {
				KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, ANDROID_KEY_STORE);

				KeyGenParameterSpec builder = new KeyGenParameterSpec.Builder(alias,
																								KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
						.setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
						.setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1).build();
				generator.initialize(builder);
				generator.generateKeyPair();
			}
		}catch (Exception e) {
			Log.e("TAG", Log.getStackTraceString(e));
		}
	}

	/**
	 * Derives a 128-bit AES key from a SHA1PRNG whose seed is set from the ENCRYPT_PASSWORD bytes
	 * before first use. encodeFile and decodeFile both take their key from here.
	 */
	private static byte[] generateKey() throws Exception {
		byte[] keyStart = ENCRYPT_PASSWORD.getBytes("UTF-8");

		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
		sr.setSeed(keyStart);
		kgen.init(128, sr);
		SecretKey skey = kgen.generateKey();
		byte[] key = skey.getEncoded();
		return key;
	}

	/**
	 * Copies src to dst in 1024-byte chunks through a CipherOutputStream. Closing cout writes any
	 * bytes the cipher still holds, and the finally block closes both file streams even when
	 * encryption fails.
	 */
	public static void encodeFile(File src, File dst) throws Exception {

		FileInputStream in = new FileInputStream(src);
		FileOutputStream out = new FileOutputStream(dst);
		try {

		SecretKey skey = new SecretKeySpec(generateKey(), "AES");
		Cipher c = Cipher.getInstance("AES");
		c.init(Cipher.ENCRYPT_MODE, skey);
		CipherOutputStream cout = new CipherOutputStream(out, c);

		int i;
		byte[] buf = new byte[1024];
		while ((i = in.read(buf)) != -1) {
			cout.write(buf, 0, i);
		}
		cout.flush();
		cout.close();
		} finally {
			in.close();
			out.close();
		}
	}

	/**
	 * Mirrors encodeFile: the CipherInputStream decrypts as it reads, and plain bytes go to dst.
	 */
	public static void decodeFile(File src, File dst) throws Exception {

		FileInputStream in = new FileInputStream(src);

		FileOutputStream out = new FileOutputStream(dst);
		try {

		SecretKey skey = new SecretKeySpec(generateKey(), "AES");
		Cipher c = Cipher.getInstance("AES");
		c.init(Cipher.DECRYPT_MODE, skey);
		CipherInputStream cin = new CipherInputStream(in, c);

		int i;
		byte[] buf = new byte[1024];
		while ((i = cin.read(buf)) != -1) {
			out.write(buf, 0, i);
		}
		out.flush();
		out.close();
		cin.close();
		} finally {
			in.close();
			out.close();
		}

	}

	/**
	 * SHA-1 yields 20 bytes, so the result is 40 uppercase hex characters. A null key fails inside
	 * the try and returns null.
	 */
	public static String getSha1(String key) {
		try {
			MessageDigest mDigest = MessageDigest.getInstance("SHA-1");
			byte[] result = mDigest.digest(key.getBytes("UTF-8"));

			CharSequence sb = bytesToHex(result);

			return sb.toString();

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	private static String bytesToHex(byte[] bytes) {
		char[] hexChars = new char[bytes.length * 2];
		for ( int j = 0; j < bytes.length; j++ ) {
			// The mask keeps negative bytes in range: byte -1 becomes 255, its high nibble 15 and
			// low nibble 15, giving "FF".
			int v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		}
		return new String(hexChars);
	}
}
