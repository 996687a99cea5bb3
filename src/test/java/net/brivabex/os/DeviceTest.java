/*
 * Checks Device's id fallback chain and its JSON forms, plus the app info from
 * net.brivabex.app.Application, with Robolectric's shadowed telephony and Wi-Fi services. Each
 * test sets the IMEI, IMSI or MAC on the shadows, then calls fresh to drop the cached Device and
 * read the values again. The phone permission is granted in setUp before any of this.
 */
package net.brivabex.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.lang.reflect.Field;

import net.brivabex.crypto.CipherUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private Application app;
    private ShadowTelephonyManager phone;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
    }

    /** The device as a new process sees it. */
    Device fresh() throws Exception {
        // Device keeps one instance in a private static field, and setting it to null by
        // reflection makes fromContext build a new one.
        Field instance = Device.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return Device.fromContext(app);
    }

    void mac(String address) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress(address);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    @Test
    public void theIdIsTheImeiElseTheImsiElseTheMacElseAKeptUuid() throws Exception {
        phone.setDeviceId("490154203237518");
        phone.setSubscriberId("310150123456789");
        mac("aa:bb:cc:dd:ee:ff");
        assertEquals("490154203237518", fresh().getDeviceId());
        // Each null removes one source, so the next one in the chain is read: IMEI, then IMSI,
        // then MAC.
        phone.setDeviceId(null);
        assertEquals("310150123456789", fresh().getDeviceId());
        phone.setSubscriberId(null);
        assertEquals("aa:bb:cc:dd:ee:ff", fresh().getDeviceId());
        // The test expects this address to be passed over like a missing MAC.
        mac("02:00:00:00:00:00");
        String uuid = fresh().getDeviceId();
        // 36 is the length of a UUID in its usual dashed text form.
        assertEquals(36, uuid.length());
        // A second fresh Device still gets the same UUID, so the UUID is kept outside the static
        // instance.
        assertEquals(uuid, fresh().getDeviceId());
    }

    @Test
    public void theDeviceJsonComesPlainShortAndEncrypted() throws Exception {
        phone.setDeviceId("490154203237518");
        Device device = fresh();
        JSONObject json = device.toJson();
        assertEquals("490154203237518", json.getString("deviceId"));
        assertEquals("490154203237518", json.getString("imei"));
        assertEquals(Build.MODEL, json.getString("model"));
        assertEquals("Android", json.getString("platform"));
        // JSONObject.length counts keys, so the short form must hold exactly two.
        assertEquals(2, device.toJsonUUID().length());

        JSONObject encrypted = device.toEncryptedJson();
        byte[] secret = Base64.decode(encrypted.getString("device"), Base64.DEFAULT);
        // The "device" field holds the full JSON encrypted and in Base64, and a CipherUtil built
        // from the context decrypts it.
        assertEquals(json.toString(), new CipherUtil(app).decrypt(secret));
        assertNotEquals(json.toString(), new String(secret));
    }

    @Test
    public void theAppIsReadFromTheContextAndGoesToAndFromJson() throws Exception {
        // Fully qualified because android.app.Application is imported here.
        net.brivabex.app.Application info = net.brivabex.app.Application.fromContext(app);
        assertEquals("net.brivabex.fakecalllib", info.packageName);
        assertEquals("fakecalllib", info.name);
        assertEquals("Android", info.platform);
        assertEquals(String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode),
                info.versionCode);

        info.releaseNote = "fixes";
        // Round trip through toJson and the JSONObject constructor; releaseNote is set first so
        // that a non-default value has to be carried.
        net.brivabex.app.Application back = new net.brivabex.app.Application(info.toJson());
        assertEquals(info.packageName, back.packageName);
        assertEquals(info.name, back.name);
        assertEquals(info.versionCode, back.versionCode);
        assertEquals(info.versionName, back.versionName);
        assertEquals("fixes", back.releaseNote);
        assertEquals(info.updateType, back.updateType);
        // A JSON holding only updateType must still give that value back unchanged.
        assertEquals("critical", new net.brivabex.app.Application(new JSONObject().put("updateType", "critical"))
                .toJson().getString("updateType"));
    }
}
