/*
 * The player is created lazily on the first getTXLivePlayer call from WXEnvironment's application,
 * so that application must be set first, and every method goes through this accessor. Each
 * listener setter wraps one JS callback in an SDK listener that forwards events as keep-alive
 * {"type", "data"} objects through CallbackUtil. Bundles are turned into JSON by ConvertUtil.
 */
package com.valvotia.txmlvbsdkwx.player;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.valvotia.txmlvbsdkwx.utils.CallbackUtil;
import com.valvotia.txmlvbsdkwx.utils.ConvertUtil;
import com.valvotia.txmlvbsdkwx.utils.RecordListener;

/**
 * Holds the one TXLivePlayer that the player module and component share, with its listeners.
 */
public class TXSmartPlayerManager {
    private static TXSmartPlayerManager sInstance;
    private TXLivePlayer mPlayer;

    /**
     * synchronized, so two threads can't each create an instance; PluginTestBase nulls sInstance
     * to start over.
     */
    public static synchronized TXSmartPlayerManager getInstance() {
        if (sInstance == null)
            sInstance = new TXSmartPlayerManager();
        return sInstance;
    }

    public TXLivePlayer getTXLivePlayer() {
        if (mPlayer == null)
            mPlayer = new TXLivePlayer(WXEnvironment.getApplication());
        return mPlayer;
    }

    /**
     * fastjson copies the object's keys onto the TXLivePlayConfig properties of the same names.
     */
    public void setConfig(JSONObject config) {
        getTXLivePlayer().setConfig(JSON.toJavaObject(config, TXLivePlayConfig.class));
    }

    public void setPlayListener(final JSCallback callback) {
        getTXLivePlayer().setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                // An event reaches JS as {"type": "onPlayEvent", "data": {"event": code, "param":
                // {bundle keys}}}.
                CallbackUtil.onKeepAliveCallback("onPlayEvent", ConvertUtil.convertEvent(event, param), callback);
            }

            @Override
            public void onNetStatus(Bundle status) {
                CallbackUtil.onKeepAliveCallback("onNetStatus", ConvertUtil.convertBundle(status), callback);
            }
        });
    }

    public void setAudioVolumeEvaluationListener(final JSCallback callback) {
        // The volume goes out as the event's data, as it is.
        getTXLivePlayer().setAudioVolumeEvaluationListener(
                volume -> CallbackUtil.onKeepAliveCallback("onAudioVolumeEvaluationNotify", volume, callback));
    }

    public void setVideoRecordListener(JSCallback callback) {
        getTXLivePlayer().setVideoRecordListener(new RecordListener(callback));
    }

    /** Answers the path of the snapshot's PNG file, or a non-zero code when there is no picture. */
    public void snapshot(final JSCallback callback) {
        getTXLivePlayer().snapshot(bitmap -> {
            String path = ConvertUtil.saveSnapshot(bitmap);
            // A null bitmap or a failed save gives {"code": -1, "data": null}; otherwise the
            // answer is code 0 with the file path.
            CallbackUtil.onCallback(path == null ? -1 : 0, path, callback);
        });
    }
}
