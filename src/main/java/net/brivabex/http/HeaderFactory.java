/*
 * Builds new header maps for HTTP requests: one holds a user-agent string built from the app's
 * Application record, and two hold a device identity value encrypted with a fresh random salt.
 * Each call returns a new HashMap that the caller can merge into its own headers. The encrypting
 * methods build the cipher's secret from the package name through CipherUtil, put the ciphertext
 * in x-uuid and send the salt beside it in x-iv.
 */
package net.brivabex.http;

import android.content.Context;
import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

import net.brivabex.app.Application;
import net.brivabex.crypto.CipherUtil;
import net.brivabex.os.Device;
import net.brivabex.util.Log;

public class HeaderFactory {

    /**
     * Header names used as keys in the returned maps; both encrypting methods write x-uuid, but
     * x-iv only on success.
     */
    public static final String CUSTOM_X_USER_AGENT = "x-user-agent";
    public static final String CUSTOM_X_DEVICE_ID = "x-uuid";
    public static final String CUSTOM_X_IV = "x-iv";

    public static Map<String, String> createCustomUserAgent(Context context) {
        Map<String, String> header = new HashMap<String, String>();
        Application app = Application.fromContext(context);
        // With platform P, package p, name n, version 1.2 and code 12 this gives "P; p/n;1.2/12",
        // with no space after the second semicolon.
        header.put(CUSTOM_X_USER_AGENT, app.platform + "; " + app.packageName + "/" + app.name + ";" + app.versionName + "/" + app.versionCode);
        return header;
    }

    /**
     * Encrypts the whole JSON from Device.toJson; since each call makes a new salt, two calls give
     * different x-uuid and x-iv values for the same device.
     */
    public static Map<String, String> createCustomDeviceInfo(Context context) {
        Map<String, String> header = new HashMap<String, String>();
        Application app = Application.fromContext(context);
        Device d = Device.fromContext(context);
        try {
            byte[] salt = CipherUtil.createRandomSalt();
            String sB64 = CipherUtil.getSaltBase64(salt);
            String secret = CipherUtil.getShuffleText(app.packageName);
            CipherUtil ciph = new CipherUtil(secret, salt);
            // URL_SAFE Base64 avoids '+' and '/' in the header value; NO_WRAP keeps out the line
            // breaks that a header value can't hold.
            header.put(CUSTOM_X_DEVICE_ID, Base64.encodeToString(ciph.encrypt(d.toJson().toString()), Base64.URL_SAFE | Base64.NO_WRAP));
            header.put(CUSTOM_X_IV, sB64);
        } catch (Exception e) {
            // On any failure x-uuid holds the device JSON unencrypted and no x-iv entry is added.
            header.put(CUSTOM_X_DEVICE_ID, d.toJson().toString());
            Log.e("HD", "create header", e);
        }
        return header;
    }

    /**
     * Same steps as createCustomDeviceInfo, but only the id from Device.getDeviceId is encrypted,
     * and that id may be a stored random UUID.
     */
    public static Map<String, String> createCustomDeviceID(Context context) {
        Map<String, String> header = new HashMap<String, String>();
        Application app = Application.fromContext(context);
        Device d = Device.fromContext(context);
        try {
            byte[] salt = CipherUtil.createRandomSalt();
            String sB64 = CipherUtil.getSaltBase64(salt);
            String secret = CipherUtil.getShuffleText(app.packageName);
            CipherUtil ciph = new CipherUtil(secret, salt);
            header.put(CUSTOM_X_DEVICE_ID, Base64.encodeToString(ciph.encrypt(d.getDeviceId()), Base64.URL_SAFE | Base64.NO_WRAP));
            header.put(CUSTOM_X_IV, sB64);
        } catch (Exception e) {
            header.put(CUSTOM_X_DEVICE_ID, d.toJson().toString());
            Log.e("HD", "create header", e);
        }
        return header;
    }


}
