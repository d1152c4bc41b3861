/*
 * Offers the same script-callable player controls as TXSmartPlayerComponent, but as a Weex module
 * with no view, called from script without placing a tag. Each call resolves the player through
 * TXSmartPlayerManager, so this module and any player component act on whatever player the manager
 * returns. Status-returning calls report through an optional JSCallback and drop the result when
 * it is null. Config and listener methods pass their arguments to the manager.
 */
package com.valvotia.txmlvbsdkwx.player;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.rtmp.TXLivePlayer;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;

/**
 * The module holds no fields of its own; all player state sits behind TXSmartPlayerManager and is
 * reached through the same accessor as the component.
 */
public class TXSmartPlayerModule extends WXSDKEngine.DestroyableModule {

    @Override
    public void destroy() {

    }

    @UniJSMethod
    public void setConfig(JSONObject config) {
        // The JSON is handed over as is; applying its keys to the player is left to the manager.
        TXSmartPlayerManager.getInstance().setConfig(config);
    }

    @UniJSMethod
    public void setPlayListener(JSCallback callback) {
        // The callback is not invoked here, so its later use depends entirely on the manager.
        TXSmartPlayerManager.getInstance().setPlayListener(callback);
    }

    @UniJSMethod
    public void startPlay(String url, int type, JSCallback callback) {
        // The status code comes straight from the SDK. With a null callback the SDK call still
        // runs and the code is lost.
        int code = getPlayer().startPlay(url, type);
        if (callback != null)
            callback.invoke(code);
    }

    @UniJSMethod
    public void stopPlay(boolean clearLastImage, JSCallback callback) {
        int code = getPlayer().stopPlay(clearLastImage);
        if (callback != null)
            callback.invoke(code);
    }

    @UniJSMethod
    public void isPlaying(JSCallback callback) {
        // isPlaying is reported as a boolean, so the script receives true or false rather than a
        // code.
        boolean playing = getPlayer().isPlaying();
        if (callback != null)
            callback.invoke(playing);
    }

    @UniJSMethod
    public void pause() {
        getPlayer().pause();
    }

    @UniJSMethod
    public void resume() {
        getPlayer().resume();
    }

    @UniJSMethod
    public void setRenderMode(int mode) {
        getPlayer().setRenderMode(mode);
    }

    @UniJSMethod
    public void setRenderRotation(int rotation) {
        getPlayer().setRenderRotation(rotation);
    }

    @UniJSMethod
    public void enableHardwareDecode(boolean enable, JSCallback callback) {
        boolean code = getPlayer().enableHardwareDecode(enable);
        if (callback != null)
            callback.invoke(code);
    }

    @UniJSMethod
    public void snapshot(JSCallback callback) {
        // The snapshot is delegated to the manager together with the callback.
        TXSmartPlayerManager.getInstance().snapshot(callback);
    }

    @UniJSMethod
    public void setMute(boolean mute) {
        getPlayer().setMute(mute);
    }

    @UniJSMethod
    public void setVolume(int volume) {
        getPlayer().setVolume(volume);
    }

    @UniJSMethod
    public void setAudioRoute(int route) {
        getPlayer().setAudioRoute(route);
    }

    @UniJSMethod
    public void setAudioVolumeEvaluationListener(JSCallback callback) {
        TXSmartPlayerManager.getInstance().setAudioVolumeEvaluationListener(callback);
    }

    @UniJSMethod
    public void enableAudioVolumeEvaluation(int interval) {
        // This only sets the interval on the player; the matching listener is registered with the
        // manager by setAudioVolumeEvaluationListener.
        getPlayer().enableAudioVolumeEvaluation(interval);
    }

    @UniJSMethod
    public void prepareLiveSeek(String domain, int bizId, JSCallback callback) {
        int code = getPlayer().prepareLiveSeek(domain, bizId);
        if (callback != null)
            callback.invoke(code);
    }

    @UniJSMethod
    public void seek(int pos) {
        // pos is forwarded as given, with no range check here.
        getPlayer().seek(pos);
    }

    @UniJSMethod
    public void resumeLive(JSCallback callback) {
        // resumeLive's integer status goes back to the script unchanged.
        int code = getPlayer().resumeLive();
        if (callback != null)
            callback.invoke(code);
    }

    @UniJSMethod
    public void setVideoRecordListener(JSCallback callback) {
        TXSmartPlayerManager.getInstance().setVideoRecordListener(callback);
    }

    @UniJSMethod
    public void startRecord(int type, JSCallback callback) {
        int code = getPlayer().startRecord(type);
        if (callback != null)
            callback.invoke(code);
    }

    @UniJSMethod
    public void stopRecord(JSCallback callback) {
        int code = getPlayer().stopRecord();
        if (callback != null)
            callback.invoke(code);
    }

    @UniJSMethod
    public void setRate(float rate) {
        getPlayer().setRate(rate);
    }

    @UniJSMethod
    public void callExperimentalAPI(String api) {
        getPlayer().callExperimentalAPI(api);
    }

    @UniJSMethod
    public void switchStream(String url, JSCallback callback) {
        // Returns the SDK status for switching to url. The current stream is not stopped here
        // first.
        int code = getPlayer().switchStream(url);
        if (callback != null)
            callback.invoke(code);
    }

    /**
     * This is the same per-call lookup as in the component: nothing is cached, and a null player
     * from the manager makes the caller throw NullPointerException.
     */
    private TXLivePlayer getPlayer() {
        return TXSmartPlayerManager.getInstance().getTXLivePlayer();
    }

}
