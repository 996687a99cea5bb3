package net.brivabex.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class GooglePlayUtil {

    /**
     * Opens the store page of this app.
     */
    public static void openAppInstore(Context context) {
        openAppInstore(context, context.getPackageName());
    }

    /**
     * Opens the store page of the given package.
     */
    public static void openAppInstore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra details, since only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
