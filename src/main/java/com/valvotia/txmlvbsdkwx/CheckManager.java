/*
 * Runs the licence check off the main thread. check starts a new thread that calls ask, then posts
 * the boolean it returns to the listener through a handler on the main looper. ask looks up the
 * check address in the app's meta-data, requests it with the package name added as a query, and
 * turns every exception into false.
 */
package com.valvotia.txmlvbsdkwx;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The plug-in's licence check: asks the licence server named by the app's meta-data
 * TXMLVB_CHECK_URL whether this app may use the plug-in. Only an HTTP 200 answer passes.
 */
public class CheckManager {

    public interface OnResultListener {
        void onResult(boolean isSuccess);
    }

    public static void check(Context context, OnResultListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean allowed = ask(context);
            // The listener runs on the main looper, so under Robolectric it waits until the looper
            // is idled, as the host's idle and the tests' settle do.
            main.post(() -> listener.onResult(allowed));
        }).start();
    }

    private static boolean ask(Context context) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Missing meta-data, a missing key or an empty address denies without any network
            // request.
            String address = meta == null ? null : meta.getString("TXMLVB_CHECK_URL");
            if (address == null || address.isEmpty())
                return false;
            URL url = new URL(address + "?package=" + URLEncoder.encode(context.getPackageName(), "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                return connection.getResponseCode() == 200;
            } finally {
                // The connection is released whether reading the code succeeds or throws.
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any exception, such as a failed lookup, a bad URL or a network error, is logged and
            // denies.
            Log.d("JY", e.toString());
            return false;
        }
    }
}
