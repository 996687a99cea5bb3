/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as Base64 text. Each constructor builds the key from the bytes of a passphrase. It
 * then either draws a fresh IV of eight letters or reads an IV back from Base64. Both constructors
 * set up one encrypting Cipher and one decrypting Cipher that share that IV. Text encrypted by one
 * instance can be decrypted by another built with the same key and with the IV returned by
 * getSaltBase64.
 */
package net.brivabex.crypto;

import android.util.Base64;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import net.brivabex.util.Log;

public class BasicCipher {

    static final int SALT_LENGTH = 8;
    static final String TAG = "HD:bcipher";

    private SecretKey secretKey;
    private Cipher cipherEncryptor;
    private Cipher cipherDecryptor;

    private byte[] iv;

    /**
     * DESedeKeySpec uses the first 24 bytes of the key, so a key shorter than 24 bytes in the
     * default charset throws InvalidKeyException.
     */
    public BasicCipher(String key) throws GeneralSecurityException {
        byte[] byteKey = key.getBytes();
        DESedeKeySpec keySpec = new DESedeKeySpec(byteKey);
        SecretKeyFactory skeyFactory = SecretKeyFactory.getInstance("DESede");
        this.secretKey = skeyFactory.generateSecret(keySpec);

        this.iv = getSalt();

        cipherEncryptor = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipherEncryptor.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
        cipherDecryptor = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        // The decryptor takes the encryptor's IV, so both ciphers work with the same eight bytes.
        cipherDecryptor.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(cipherEncryptor.getIV()));
    }

    public BasicCipher(String key, String base64Salt) throws GeneralSecurityException {
        byte[] byteKey = key.getBytes();
        DESedeKeySpec keySpec = new DESedeKeySpec(byteKey);
        SecretKeyFactory skeyFactory = SecretKeyFactory.getInstance("DESede");
        this.secretKey = skeyFactory.generateSecret(keySpec);

        // The salt passes through a String before it becomes the IV. The ASCII letters made by
        // getSalt come through unchanged, and the result must be 8 bytes long or the CBC init
        // throws.
        String b64 = new String(Base64.decode(base64Salt, Base64.DEFAULT));
        this.iv = b64.getBytes();

        cipherEncryptor = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipherEncryptor.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
        cipherDecryptor = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipherDecryptor.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(cipherEncryptor.getIV()));
    }

    /**
     * @param msg
     * @return encrypted of msg, base64 encoded
     * @throws GeneralSecurityException
     * @throws IOException
     */
    public String encrypt(String msg) throws GeneralSecurityException, IOException {
        String encryptMsg = null;
        try {
            // doFinal leaves the cipher ready for reuse with the same IV, so equal messages give
            // equal output. Any failure reaches the caller as an IOException that carries only the
            // message.
            byte[] data = Base64.encode(cipherEncryptor.doFinal(msg.getBytes()), Base64.DEFAULT);
            encryptMsg = new String(data);
        } catch (Exception e) {
            Log.e(TAG, "encrypt error " + e.getMessage(), e);
            throw new IOException(e.getMessage());
        }

        return encryptMsg;
    }

    public String decrypt(String msg) throws GeneralSecurityException, IOException {
        String decryptMsg = null;
        try {
            // Base64.decode skips the line breaks that DEFAULT encoding inserts. A wrong key, a
            // wrong IV or damaged text typically fails in doFinal at the padding check.
            byte[] decode = Base64.decode(msg, Base64.DEFAULT);
            byte[] data = cipherDecryptor.doFinal(decode);
            decryptMsg = new String(data);
        } catch (Exception e) {
            Log.e(TAG, "decrypt error " + e.getMessage(), e);
            throw new IOException(e.getMessage());
        }

        return decryptMsg;
    }

    public String getSaltBase64() {
        // trim drops the trailing newline that Base64.DEFAULT appends.
        return new String(Base64.encode(iv, Base64.DEFAULT)).trim();
    }

    /**
     * Builds the 8-byte IV from random letters 'a' to 'z', so every byte stays printable ASCII.
     */
    private static byte[] getSalt() {
        byte[] bb = new byte[SALT_LENGTH];
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < SALT_LENGTH; i++) {
            bb[i] = (byte) (random.nextInt(26) + 'a');
        }
        return bb;
    }
}
