/*
 * Shapes SDK data for JS and for files: bundles become JSON objects, events are wrapped with their
 * code, picture paths are decoded, and snapshot bitmaps are written to the cache folder.
 */
package com.valvotia.txmlvbsdkwx.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXEnvironment;

import java.io.File;
import java.io.FileOutputStream;

public class ConvertUtil {

    public static JSONObject convertBundle(Bundle bundle) {
        JSONObject json = new JSONObject();
        // A null bundle gives an empty object, so an event's param is never null.
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                // Values go in unconverted, as the bundle holds them.
                json.put(key, bundle.get(key));
            }
        }
        return json;
    }

    /** An SDK event as JS sees it: {"event", "param"}. */
    public static JSONObject convertEvent(int event, Bundle param) {
        JSONObject json = new JSONObject();
        json.put("event", event);
        json.put("param", convertBundle(param));
        return json;
    }

    public static Bitmap convertToBitmap(String path) {
        // BitmapFactory returns null for a missing or undecodable file.
        return BitmapFactory.decodeFile(path);
    }

    /** Writes a snapshot as a PNG file into the application's cache folder; null when there is none. */
    public static String saveSnapshot(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        // The name uses the current millisecond, so two snapshots taken in the same millisecond
        // write the same file.
        File file = new File(WXEnvironment.getApplication().getCacheDir(), "snapshot_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            // A write failure is logged and gives null, which callers answer as code -1.
            Log.d("JY", e.toString());
            return null;
        }
    }
}
