/*
 * Does password-based encryption with PBEWithMD5AndDES, an 8-byte salt and 16 iterations, and
 * returns raw ciphertext bytes. Callers either pass a key and salt, or let the Context constructor
 * derive both from the package name and the device id through getShuffleText. initSpec builds the
 * key, the parameters and a single Cipher, and encrypt and decrypt re-initialise that Cipher on
 * every call.
 */
package net.brivabex.crypto;

import android.content.Context;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import net.brivabex.app.Application;
import net.brivabex.os.Device;
import net.brivabex.util.Log;

public class CipherUtil {

    PBEParameterSpec paramSpec;
    SecretKey secretKey;
    Cipher cipher;

    byte[] salt;

    final int ITERATE_COUNT = 16;
    static final String TAG = "HD:cipher";

    public CipherUtil(String key, byte[] salt) throws GeneralSecurityException {
        initSpec(key, salt);
    }

    public CipherUtil(Context context) throws GeneralSecurityException {
        try {
            Application app = Application.fromContext(context);
            Device device = Device.fromContext(context);
            String key = CipherUtil.getShuffleText(app.packageName);
            String deviceId = CipherUtil.getShuffleText(device.getDeviceId());
            // The salt takes the first 8 characters of the shuffled Base64 of the shuffled device
            // id. If that text is shorter, the remaining bytes stay zero.
            deviceId = CipherUtil.getShuffleText(Base64.encodeToString(deviceId.getBytes(), Base64.DEFAULT));
            char[] salter = deviceId.toCharArray();
            byte[] salt = new byte[8];
            for (int i = 0; i < salt.length; i++) {
                if (i < salter.length)
                    salt[i] = (byte) salter[i];
            }
            initSpec(key, salt);
        } catch (Exception e) {
            Log.e(TAG, "encrypted device error " + e.getMessage(), e);
        }
    }

    private void initSpec(String key, byte[] salt) throws GeneralSecurityException {
        this.salt = salt;
        PBEKeySpec pbeKeySpec = new PBEKeySpec(key.toCharArray());
        SecretKeyFactory keyFac = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
        secretKey = keyFac.generateSecret(pbeKeySpec);

        // Every call uses the same salt and count, so identical text always encrypts to identical
        // bytes.
        paramSpec = new PBEParameterSpec(salt, ITERATE_COUNT);

        cipher = Cipher.getInstance("PBEWithMD5AndDES");
    }

    public byte[] encrypt(String text) throws GeneralSecurityException {
        // Re-initialising here lets one Cipher work in both directions. Because that Cipher is
        // shared, calls from several threads need outside synchronisation.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, paramSpec);
        return cipher.doFinal(text.getBytes());
    }

    public String decrypt(byte[] encrypted) throws GeneralSecurityException {
        cipher.init(Cipher.DECRYPT_MODE, secretKey, paramSpec);
        return new String(cipher.doFinal(encrypted));
    }

    public static byte[] createRandomSalt() {
        byte[] bb = new byte[8];
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < bb.length; i++) {
            // Each byte is a random uppercase letter from 'A' to 'Z'.
            bb[i] = (byte) (random.nextInt(26) + 'A');
        }
        return bb;
    }

    public static String getSaltBase64(byte[] iv) {
        return new String(Base64.encode(iv, Base64.DEFAULT)).trim();
    }

    public byte[] getSalt() {
        return salt;
    }

    /**
     * For each index i, swaps position i with position r = (int) 7^i mod (i+1), which is always
     * below i+1, so the output is a fixed permutation of the input. For "abcdef", r runs
     * 0,1,1,3,1,1, which gives "acbdef" after i=2, "aebdcf" after i=4 and "afbdce" at the end.
     */
    public static String getShuffleText(String s) {
        char[] a = s.toCharArray();
        for (int i = 0; i < a.length; i++) {
            char c = a[i];
            // the power is truncated to int before the modulo
            int r = (int) Math.pow(7, i) % (i + 1);
            char d = a[r];
            a[i] = d;
            a[r] = c;
        }
        return new String(a);
    }
}
