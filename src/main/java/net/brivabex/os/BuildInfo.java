/*
 * Reports build details: a writable static buildType that starts as release, a one-line device
 * summary, and an emulator check by product name.
 */
package net.brivabex.os;

import android.os.Build;

public class BuildInfo {


    public enum type {
        testLocal,
        testProduction,
        release,
    }

    public static type buildType = type.release;

    public static String getBuildSimpleInfo(){
        return Build.MANUFACTURER +"/"+ Build.MODEL +" "+ Build.DEVICE +" v"+ Build.VERSION.RELEASE;
    }

    public static boolean isEmulator(){
        return Build.PRODUCT.contains("sdk_google");
    }
}
