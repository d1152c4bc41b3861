/*
 * The pusher is created lazily on the first getTXLivePusher call from WXEnvironment's application.
 * The module, the view and the listener setters all work on that one object. Push,
 * background-music and record listeners each wrap a single JS callback and forward SDK events as
 * keep-alive {"type", "data"} objects through CallbackUtil. Snapshots are written to a PNG file by
 * ConvertUtil and answered once as {"code", "data"}.
 */
package com.valvotia.txmlvbsdkwx.pusher;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.valvotia.txmlvbsdkwx.utils.CallbackUtil;
import com.valvotia.txmlvbsdkwx.utils.ConvertUtil;
import com.valvotia.txmlvbsdkwx.utils.RecordListener;

/**
 * Holds the one TXLivePusher that the pusher module and component share, with its listeners.
 */
public class TXSmartPusherManager {
    private static TXSmartPusherManager sInstance;
    /**
     * Null until first requested; PluginTestBase discards the whole manager between tests.
     */
    private TXLivePusher mPusher;

    public static synchronized TXSmartPusherManager getInstance() {
        if (sInstance == null)
            sInstance = new TXSmartPusherManager();
        return sInstance;
    }

    public TXLivePusher getTXLivePusher() {
        if (mPusher == null)
            mPusher = new TXLivePusher(WXEnvironment.getApplication());
        return mPusher;
    }

    /**
     * The keys of the JSON object fill the TXLivePushConfig properties of the same names.
     */
    public void setConfig(JSONObject config) {
        getTXLivePusher().setConfig(JSON.toJavaObject(config, TXLivePushConfig.class));
    }

    public void setPushListener(final JSCallback callback) {
        getTXLivePusher().setPushListener(new ITXLivePushListener() {
            @Override
            public void onPushEvent(int event, Bundle param) {
                // Push events carry the code and the parameter bundle as JSON, in the same shape
                // as the player's play events.
                CallbackUtil.onKeepAliveCallback("onPushEvent", ConvertUtil.convertEvent(event, param), callback);
            }

            @Override
            public void onNetStatus(Bundle status) {
                // Network status uses the same "onNetStatus" type as the player's, with the
                // bundle's keys as the data.
                CallbackUtil.onKeepAliveCallback("onNetStatus", ConvertUtil.convertBundle(status), callback);
            }
        });
    }

    /** The filter names a picture file. */
    public void setFilter(String filter) {
        // A path that can't be decoded yields a null bitmap, which is passed to the SDK as it is.
        getTXLivePusher().setFilter(ConvertUtil.convertToBitmap(filter));
    }

    public void setBGMNofify(final JSCallback callback) {
        getTXLivePusher().setBGMNofify(new TXLivePusher.OnBGMNotify() {
            @Override
            public void onBGMStart() {
                // Start carries no data: JS receives {"type": "onBGMStart", "data": null}.
                CallbackUtil.onKeepAliveCallback("onBGMStart", null, callback);
            }

            @Override
            public void onBGMProgress(long progress, long duration) {
                // Both values are passed as the SDK gives them, for example {"progress": 1500,
                // "duration": 3000}.
                JSONObject data = new JSONObject();
                data.put("progress", progress);
                data.put("duration", duration);
                CallbackUtil.onKeepAliveCallback("onBGMProgress", data, callback);
            }

            @Override
            public void onBGMComplete(int err) {
                // The SDK's completion code is the data itself.
                CallbackUtil.onKeepAliveCallback("onBGMComplete", err, callback);
            }
        });
    }

    /**
     * The player uses the same RecordListener class, so record events look alike from both.
     */
    public void setVideoRecordListener(JSCallback callback) {
        getTXLivePusher().setVideoRecordListener(new RecordListener(callback));
    }

    /** Answers the path of the snapshot's PNG file, or a non-zero code when there is no picture. */
    public void snapshot(final JSCallback callback) {
        getTXLivePusher().snapshot(bitmap -> {
            String path = ConvertUtil.saveSnapshot(bitmap);
            // Same answer as the player's snapshot: -1 without a file, 0 with its path.
            CallbackUtil.onCallback(path == null ? -1 : 0, path, callback);
        });
    }
}
