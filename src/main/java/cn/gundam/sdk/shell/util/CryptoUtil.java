/*
 * Seals and opens bytes with AES/GCM and a 128-bit tag. encrypt uses the shared stats key, while
 * crypt takes any key, as SecureChannel does with session keys. Sealed output is the 12-byte IV,
 * then the ciphertext and tag, so 5 input bytes become 12 + 5 + 16 = 33. Checked security errors
 * and runtime errors are both rethrown as SecurityException.
 */
package cn.gundam.sdk.shell.util;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/GCM 加解密，密文为 12 字节IV + 密文
 */
public class CryptoUtil {

    /** 统计内容的密钥，与统计服务器共用 */
    public static final byte[] STATS_KEY = "shell-stats-key!".getBytes(StandardCharsets.UTF_8);
    private static final int IV_LENGTH = 12;

    public static byte[] encrypt(byte[] data) {
        return crypt(Cipher.ENCRYPT_MODE, STATS_KEY, data);
    }

    /**
     * @param mode Cipher.ENCRYPT_MODE 或 Cipher.DECRYPT_MODE
     * @throws SecurityException 加解密失败
     */
    public static byte[] crypt(int mode, byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            if (mode == Cipher.ENCRYPT_MODE) {
                byte[] iv = new byte[IV_LENGTH];
                // A fresh random IV on each call means the same data seals to different bytes each
                // time; GCM must not reuse an IV under one key.
                new SecureRandom().nextBytes(iv);
                cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
                byte[] sealed = cipher.doFinal(data);
                return ByteBuffer.allocate(IV_LENGTH + sealed.length).put(iv).put(sealed).array();
            }
            // Decryption reads the IV back from the first 12 bytes and opens the rest. A wrong key
            // or altered bytes fails the tag check and throws.
            cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, Arrays.copyOf(data, IV_LENGTH)));
            return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new SecurityException(e);
        }
    }
}
