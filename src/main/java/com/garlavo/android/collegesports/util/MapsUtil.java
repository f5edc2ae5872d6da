/*
 * Opens a map location through a geo URI intent, and tests whether a package is installed by
 * asking the package manager for its info.
 */
package com.garlavo.android.collegesports.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class MapsUtil {
    private static final String GOOGLEMAPS = "com.google.android.apps.maps";
    private static final String DEFAULTBROWSER = "com.android.browser";

    public static void openMaps(Context context, String value) {
        try {
            // For the value "40.7,-74.0" this builds "geo:40.7,-74.0?q=40.7,-74.0", which uses the
            // same text both as the point and as the search query.
            String geoStrings = "geo:" + value + "?q=" + value;
            Uri uri = Uri.parse(geoStrings);

            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            // Any failure, such as no app handling geo URIs, is swallowed, so the call does
            // nothing in that case.
            context.startActivity(it);

        } catch (Exception e) {
        }
    }

    // check whether there is an app
    public static boolean appIsInstalled(Context context, String packageName) {
        boolean status = false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            status = true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // This is true only when getPackageInfo returned without throwing NameNotFoundException.
        return status;
    }
}
