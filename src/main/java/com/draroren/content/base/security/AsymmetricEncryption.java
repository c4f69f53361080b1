package com.draroren.content.base.security;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

/**
 * The device's RSA key pair (2048 bits). The server gets the public key as Base64 of its X.509
 * (SubjectPublicKeyInfo) encoding and encrypts what it sends back for this device with
 * RSA/ECB/PKCS1Padding. The pair is kept in two files of the given folder: the public key in X.509
 * encoding, the private key in PKCS#8 encoding.
 */
public class AsymmetricEncryption {

    private static final String ALGORITHM = "RSA";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final int KEY_SIZE = 2048;
    private static final String PUBLIC_KEY_FILE = "device_public.key";
    private static final String PRIVATE_KEY_FILE = "device_private.key";

    private final Cipher cipher;

    public AsymmetricEncryption() throws NoSuchAlgorithmException, NoSuchPaddingException {
        cipher = Cipher.getInstance(TRANSFORMATION);
    }

    public boolean areKeysAvailable(File folder) {
        return new File(folder, PUBLIC_KEY_FILE).isFile() && new File(folder, PRIVATE_KEY_FILE).isFile();
    }

    /**
     * A new random pair, or null if the platform has no RSA.
     */
    public KeyPair generateKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(ALGORITHM);
            generator.initialize(KEY_SIZE);
            return generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            Log.e("TAG", "RSA key generation unavailable", e);
            return null;
        }
    }

    public void saveKeys(KeyPair keys, File folder) {
        try {
            write(new File(folder, PUBLIC_KEY_FILE), keys.getPublic().getEncoded());
            write(new File(folder, PRIVATE_KEY_FILE), keys.getPrivate().getEncoded());
        } catch (IOException e) {
            Log.e("TAG", "Could not save the key pair", e);
        }
    }

    /**
     * The pair saved in the folder, or null if it cannot be read.
     */
    public KeyPair loadKeys(File folder) {
        try {
            KeyFactory factory = KeyFactory.getInstance(ALGORITHM);
            return new KeyPair(
                    factory.generatePublic(new X509EncodedKeySpec(read(new File(folder, PUBLIC_KEY_FILE)))),
                    factory.generatePrivate(new PKCS8EncodedKeySpec(read(new File(folder, PRIVATE_KEY_FILE)))));
        } catch (IOException | GeneralSecurityException e) {
            Log.e("TAG", "Could not load the key pair", e);
            return null;
        }
    }

    public synchronized byte[] decrypt(PrivateKey key, byte[] data) throws GeneralSecurityException {
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    /**
     * Writes a file whole: into a file of its own beside it, then renamed over it, so a reader
     * never meets a half-written key.
     */
    private static void write(File file, byte[] bytes) throws IOException {
        File part = File.createTempFile(file.getName(), ".part", file.getParentFile());
        try (OutputStream out = new FileOutputStream(part)) {
            out.write(bytes);
        }
        if (!part.renameTo(file)) {
            part.delete();
            throw new IOException("Could not replace " + file);
        }
    }

    static byte[] read(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int offset = 0;
            while (offset < bytes.length) {
                int count = in.read(bytes, offset, bytes.length - offset);
                if (count < 0) {
                    throw new IOException("Unexpected end of " + file);
                }
                offset += count;
            }
        }
        return bytes;
    }
}
