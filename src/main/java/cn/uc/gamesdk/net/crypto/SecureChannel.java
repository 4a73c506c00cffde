/*
 * Gives each request its own AES key via ECDH. newSession makes a throwaway P-256 key pair and
 * combines its private half with the fixed server public key. It keeps the derived key together
 * with the encoded public half. encrypt prefixes the sealed request with that public key, so the
 * server can derive the same key. decrypt opens a reply sealed under the session key, which
 * carries no key prefix.
 */
package cn.uc.gamesdk.net.crypto;

import android.util.Base64;

import cn.gundam.sdk.shell.util.CryptoUtil;
import cn.uc.gamesdk.net.crypto.key.SecureSession;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;

/**
 * 安全通道：每个会话用临时EC密钥与服务器公钥做ECDH，得到AES密钥。
 * 请求为 临时公钥(X.509, 91字节) + AES/GCM密文，应答为同一密钥下的密文。
 */
public class SecureChannel {

    /** 临时公钥的长度 */
    public static final int PUBLIC_KEY_LENGTH = 91;
    private static final String SERVER_PUBLIC_KEY = "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEnpQvxPArUjDfd7LIF+SYIZSBpzfQ1PjkT9QL4M3ZEYBpuzV9GeRh7besLQ99o9mDM1/YLj7sCbMpOp3m06wklw==";
    private static final SecureChannel instance = new SecureChannel();

    public static SecureChannel getInstance() {
        return instance;
    }

    public SecureSession newSession() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            KeyPair pair = generator.generateKeyPair();
            // The server key is kept as Base64 of its X.509 encoding, the form sharedKey expects.
            byte[] key = sharedKey(pair.getPrivate(), Base64.decode(SERVER_PUBLIC_KEY, Base64.DEFAULT));
            return new SecureSession(key, pair.getPublic().getEncoded());
        } catch (GeneralSecurityException e) {
            throw new SecurityException(e);
        }
    }

    /**
     * 由己方私钥和对方公钥(X.509)算出AES密钥
     */
    public static byte[] sharedKey(PrivateKey own, byte[] peerPublicKey) throws GeneralSecurityException {
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(own);
        agreement.doPhase(KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(peerPublicKey)), true);
        // SHA-256 of the raw ECDH secret gives a 32-byte key, so sessions use AES-256. Both sides
        // must hash the same way to agree on it.
        return MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
    }

    public byte[] encrypt(byte[] data, SecureSession session) {
        byte[] sealed = CryptoUtil.crypt(Cipher.ENCRYPT_MODE, session.getKey(), data);
        // Layout is 91 bytes of public key, then CryptoUtil's 12-byte IV, ciphertext and 16-byte
        // tag. A 10-byte request comes to 91 + 12 + 10 + 16 = 129 bytes. The buffer assumes the
        // 91-byte P-256 encoding.
        return ByteBuffer.allocate(PUBLIC_KEY_LENGTH + sealed.length).put(session.getPublicKey()).put(sealed).array();
    }

    public byte[] decrypt(byte[] data, SecureSession session) {
        // Input must be IV plus ciphertext. A reply not sealed under this session's key fails the
        // tag check and throws SecurityException.
        return CryptoUtil.crypt(Cipher.DECRYPT_MODE, session.getKey(), data);
    }
}
