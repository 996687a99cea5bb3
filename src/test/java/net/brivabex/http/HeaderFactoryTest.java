/*
 * Checks the request headers HeaderFactory builds by decrypting them back: the user agent text,
 * plus the device info and device id, which are sent encrypted with the IV in a separate header.
 * It also round-trips CipherUtil and BasicCipher and checks that a wrong key does not give back
 * the plain text.
 */
package net.brivabex.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.util.Base64;

import java.util.Map;

import net.brivabex.app.Application;
import net.brivabex.crypto.BasicCipher;
import net.brivabex.crypto.CipherUtil;
import net.brivabex.os.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeaderFactoryTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private String decrypt(Map<String, String> header) throws Exception {
        // The key comes from the package name through getShuffleText, and the IV travels in its
        // own header. The IV is plain Base64, while the encrypted value is URL-safe Base64.
        CipherUtil cipher = new CipherUtil(CipherUtil.getShuffleText(app.getPackageName()),
                Base64.decode(header.get(HeaderFactory.CUSTOM_X_IV), Base64.DEFAULT));
        return cipher.decrypt(Base64.decode(header.get(HeaderFactory.CUSTOM_X_DEVICE_ID), Base64.URL_SAFE));
    }

    @Test
    public void theHeadersCarryTheAppAndTheEncryptedDevice() throws Exception {
        Application info = Application.fromContext(app);
        // The expected shape is "Android; ", then package/name, then ";", then
        // versionName/versionCode with no space between.
        assertEquals("Android; net.brivabex.fakecalllib/fakecalllib;" + info.versionName + "/" + info.versionCode,
                HeaderFactory.createCustomUserAgent(app).get(HeaderFactory.CUSTOM_X_USER_AGENT));

        Map<String, String> deviceInfo = HeaderFactory.createCustomDeviceInfo(app);
        // An HTTP header value cannot hold a line break, so the Base64 must come unwrapped.
        assertFalse(deviceInfo.get(HeaderFactory.CUSTOM_X_DEVICE_ID).contains("\n"));
        assertEquals(Device.fromContext(app).toJson().toString(), decrypt(deviceInfo));
        assertEquals(Device.fromContext(app).getDeviceId(), decrypt(HeaderFactory.createCustomDeviceID(app)));
    }

    @Test
    public void cipherUtilRoundTripsAndAWrongKeyFails() throws Exception {
        CipherUtil cipher = new CipherUtil("secret", CipherUtil.createRandomSalt());
        byte[] encrypted = cipher.encrypt("hello");
        assertEquals("hello", new CipherUtil("secret", cipher.getSalt()).decrypt(encrypted));
        // A wrong key may throw or may decrypt to other text. Either outcome passes; only getting
        // "hello" back fails.
        try {
            assertNotEquals("hello", new CipherUtil("other", cipher.getSalt()).decrypt(encrypted));
        } catch (java.security.GeneralSecurityException expected) {
        }
    }

    @Test
    public void basicCipherRoundTripsWithANewAndAGivenSaltAndAWrongKeyFails() throws Exception {
        String key = "0123456789abcdefghijklmn";
        BasicCipher cipher = new BasicCipher(key);
        String encrypted = cipher.encrypt("hello");
        assertEquals("hello", cipher.decrypt(encrypted));
        assertEquals("hello", new BasicCipher(key, cipher.getSaltBase64()).decrypt(encrypted));
        try {
            // The same rule as above, except that the failure accepted here is an IOException.
            assertNotEquals("hello", new BasicCipher("nmlkjihgfedcba9876543210", cipher.getSaltBase64())
                    .decrypt(encrypted));
        } catch (java.io.IOException expected) {
        }
    }
}
