package com.quasarix.otoreport.library;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the fields the app sends and decrypts the texts the server answers: AES-CBC under the
 * SHA-256 of the key, with a random IV in front of the cipher text. The key "" stands for the
 * app's own key, setting.clientKey.
 */
public class CryptoHelper {
    private static final SecureRandom random = new SecureRandom();

    /** A null text is encrypted as "". */
    public byte[] encrypt(String text, String key) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        byte[] data = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        byte[] out = Arrays.copyOf(iv, iv.length + data.length);
        System.arraycopy(data, 0, out, iv.length, data.length);
        return out;
    }

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /** encoded is what encode gave; an encoding made under another key fails. */
    public byte[] decrypt(String encoded, String key) throws GeneralSecurityException {
        byte[] data = Base64.getDecoder().decode(encoded);
        return cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(data, 16)).doFinal(data, 16, data.length - 16);
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
        byte[] secret = MessageDigest.getInstance("SHA-256").digest((key.isEmpty() ? setting.clientKey : key).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(secret, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
