/*
 * Holds one session's AES key and the encoded public key sent with its request. Both arrays are
 * stored and returned as given, with no copying.
 */
package cn.uc.gamesdk.net.crypto.key;

/**
 * 一次请求的会话：AES密钥，以及随请求发送、服务器据以算出同一密钥的临时公钥
 */
public class SecureSession {

    private final byte[] key;
    private final byte[] publicKey;

    public SecureSession(byte[] key, byte[] publicKey) {
        this.key = key;
        this.publicKey = publicKey;
    }

    public byte[] getKey() {
        return key;
    }

    public byte[] getPublicKey() {
        return publicKey;
    }
}
