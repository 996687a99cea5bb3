/*
 * Reads build, telephony and Wi-Fi identifiers once into a process-wide Device and turns them into
 * an id, plain or encrypted JSON, or text. fromContext fills the fields on its first call and
 * returns the same object from then on, so later contexts and changes in state are not seen.
 * getDeviceId falls back to a random UUID kept in default SharedPreferences, and every serializer
 * calls it.
 */
package net.brivabex.os;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.util.UUID;

import net.brivabex.crypto.CipherUtil;
import net.brivabex.telephony.TelephonyInfo;
import net.brivabex.util.Log;
import net.brivabex.wifi.WIFIMod;

import org.json.JSONObject;

public class Device {
    /**
     * Cached object set by the first fromContext call and never cleared.
     */
    private static Device instance;

    private String version;
    private String brand;
    private String device;
    private String model;
    private String product;
    private String fingerprint;
    private String imei;
    private String imsi;
    private String mac;
    private String operatorName;
    private String platform;

    /**
     * The context from the first fromContext call; getDeviceId and toEncryptedJson use it for
     * preferences and CipherUtil.
     */
    private Context context;

    public static final Device fromContext(Context context) {
        if (instance == null) {
            Device d = new Device();
            d.version = "" + Build.VERSION.SDK_INT;
            d.brand = Build.BRAND;
            d.device = Build.DEVICE;
            d.model = Build.MODEL;
            d.product = Build.PRODUCT;
            d.fingerprint = Build.FINGERPRINT;
            d.imei = TelephonyInfo.getInfo(context, TelephonyInfo.TELEPHONY_INFO.IMEI);
            d.imsi = TelephonyInfo.getInfo(context, TelephonyInfo.TELEPHONY_INFO.IMSI);
            d.mac = WIFIMod.getMACAddress(context);
            d.operatorName = TelephonyInfo.getInfo(context, TelephonyInfo.TELEPHONY_INFO.OPERATOR_NAME);
            d.platform = "Android";
            d.context = context;
            instance = d;
        }
        return instance;
    }

    /**
     * Takes the first non-null of imei, imsi and mac; an empty string still counts. For example,
     * with imei null and imsi "123" the result is "123". If the chosen value equals the fixed MAC
     * string below, the later sources are not tried and the stored UUID is used.
     */
    public String getDeviceId() {
        String deviceId = null;

        if (imei != null) {
            deviceId = imei;
        } else if (imsi != null) {
            deviceId = imsi;
        }else if (mac != null) {
            deviceId = mac;
        }

        if(deviceId != null && !"02:00:00:00:00:00".equals(deviceId) ) {
            return deviceId;
        }

        SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(context);
        String uuidString = sf.getString("RAND0MGENIIUD", null);
        // A UUID is created only when none is stored; commit writes synchronously, so later calls
        // and runs return the same value.
        if(uuidString == null) {
            UUID uuid = UUID.randomUUID();
            uuidString = uuid.toString();
            sf.edit().putString("RAND0MGENIIUD", uuidString).commit();
        }

        return uuidString;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // org.json's put removes a key whose value is null, so null fields are absent from the
            // output rather than written as null.
            json.put("deviceId", getDeviceId());
            json.put("version", version);
            json.put("brand", brand);
            json.put("device", device);
            json.put("model", model);
            json.put("product", product);
            json.put("fingerprint", fingerprint);
            json.put("imsi", imsi);
            json.put("imei", imei);
            json.put("mac", mac);
            json.put("operatorName", operatorName);
            json.put("platform", platform);
        } catch (Exception e) {
            Log.e(Device.class.getSimpleName(), "Device toJson error " + e.getMessage(), e);
        }
        return json;
    }

    /**
     * Unlike the header encoding, Base64.DEFAULT wraps lines and adds a trailing newline. If
     * anything throws, the result may be empty or hold device without iv.
     */
    public JSONObject toEncryptedJson(){
        JSONObject json = new JSONObject();
        try {
            CipherUtil cipherUtil = new CipherUtil(context);
            String base64Encrypted = Base64.encodeToString(cipherUtil.encrypt(toJson().toString()), Base64.DEFAULT);
            String salt = Base64.encodeToString(cipherUtil.getSalt(), Base64.DEFAULT);
            json.put("device", base64Encrypted);
            json.put("iv", salt);
        } catch (Exception e) {
            Log.e(Device.class.getSimpleName(), "Device toEncryptedJson errir " + e.getMessage(), e);
        }
        return json;
    }

    /**
     * A reduced form holding only the device id and SDK version.
     */
    public JSONObject toJsonUUID() {
        JSONObject json = new JSONObject();
        try {
            json.put("deviceId", getDeviceId());
            json.put("version", version);
        } catch (Exception e) {
            Log.e(Device.class.getSimpleName(), e.getMessage(), e);
        }
        return json;
    }

    @Override
    public String toString() {
        StringBuilder sBuilder = new StringBuilder();
        // The getDeviceId call here can create and store the UUID, so printing a Device can write
        // preferences.
        sBuilder.append("version:").append(version)
                .append("\nmodel:").append(model)
                .append("\nid:").append(getDeviceId())
                .append("\nimei:").append(imei)
                .append("\nimsi:").append(imsi)
                .append("\nmac:").append(mac)
                .append("\noperator:").append(operatorName)
                .append("\nfinger print:").append(fingerprint);
        return sBuilder.toString();
    }
}
