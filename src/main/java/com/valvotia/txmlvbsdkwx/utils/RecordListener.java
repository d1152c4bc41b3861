/*
 * Each instance wraps one JS callback and is handed to the SDK by the player's or the pusher's
 * setVideoRecordListener, so both report recording in the same shapes through CallbackUtil.
 */
package com.valvotia.txmlvbsdkwx.utils;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.rtmp.TXRecordCommon;

/** Forwards the SDK's record events, progress and completion to JS as keep-alive events. */
public class RecordListener implements TXRecordCommon.ITXVideoRecordListener {
    private final JSCallback mCallback;

    public RecordListener(JSCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onRecordEvent(int event, Bundle param) {
        CallbackUtil.onKeepAliveCallback("onRecordEvent", ConvertUtil.convertEvent(event, param), mCallback);
    }

    @Override
    public void onRecordProgress(long milliSecond) {
        // Progress goes out bare: 1500 ms arrives as {"type": "onRecordProgress", "data": 1500}.
        CallbackUtil.onKeepAliveCallback("onRecordProgress", milliSecond, mCallback);
    }

    @Override
    public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
        JSONObject data = new JSONObject();
        // Only the result's code, message and file path are copied into the data.
        data.put("retCode", result.retCode);
        data.put("descMsg", result.descMsg);
        data.put("videoPath", result.videoPath);
        CallbackUtil.onKeepAliveCallback("onRecordComplete", data, mCallback);
    }
}
