package com.draroren.content.base.security;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the files of a downloaded content with the DRM password (the text the server sends
 * RSA-encrypted for this device, see AsymmetricEncryption). The server encrypts each file the same
 * way:
 * <ul>
 * <li>key: PBKDF2WithHmacSHA1 over the password's UTF-8 characters, with the file's salt, 10000
 * iterations, 256 bits, used as an AES key;</li>
 * <li>file: 16 random bytes of salt, then 16 random bytes of IV, then the file's bytes encrypted
 * with AES/CBC/PKCS5Padding under that key and IV.</li>
 * </ul>
 */
public class SymmetricEncryption {

    private static final int SALT_LENGTH = 16;
    private static final int IV_LENGTH = 16;
    private static final int ITERATIONS = 10000;
    private static final int KEY_LENGTH = 256;

    private final char[] password;

    public SymmetricEncryption(char[] password) {
        this.password = password;
    }

    public byte[] decrypt(File file) throws IOException, GeneralSecurityException {
        byte[] data = AsymmetricEncryption.read(file);
        if (data.length < SALT_LENGTH + IV_LENGTH) {
            throw new GeneralSecurityException("Not an encrypted file: " + file);
        }
        byte[] salt = Arrays.copyOfRange(data, 0, SALT_LENGTH);
        byte[] iv = Arrays.copyOfRange(data, SALT_LENGTH, SALT_LENGTH + IV_LENGTH);

        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(password, salt, ITERATIONS, KEY_LENGTH)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data, SALT_LENGTH + IV_LENGTH, data.length - SALT_LENGTH - IV_LENGTH);
    }
}
