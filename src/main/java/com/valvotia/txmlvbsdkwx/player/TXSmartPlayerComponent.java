/*
 * Exposes a live-stream player to uni-app scripts as a UI component whose host view is a
 * TXSmartPlayerView that fills its box. Each script-callable method either forwards to the
 * TXLivePlayer fetched from TXSmartPlayerManager on every call, or hands a config or callback to
 * the manager itself. Methods whose SDK call returns a status send it back through an optional
 * JSCallback; with a null callback the SDK call still runs and its result is dropped.
 */
package com.valvotia.txmlvbsdkwx.player;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.tencent.rtmp.TXLivePlayer;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;

public class TXSmartPlayerComponent extends WXComponent<TXSmartPlayerView> {

    public TXSmartPlayerComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public TXSmartPlayerView initComponentHostView(Context context) {
        TXSmartPlayerView view = new TXSmartPlayerView(context);
        // MATCH_PARENT on both axes asks the view to fill the whole box the component is laid out
        // in.
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @UniJSMethod
    public void setConfig(JSONObject config) {
        // The config goes to the manager instead of the player, so any mapping from JSON keys to
        // player settings happens there.
        TXSmartPlayerManager.getInstance().setConfig(config);
    }

    @UniJSMethod
    public void setPlayListener(JSCallback callback) {
        // The callback is passed to the manager rather than invoked here, so when and how often it
        // fires is decided there.
        TXSmartPlayerManager.getInstance().setPlayListener(callback);
    }

    @UniJSMethod
    public void startPlay(String url, int type, JSCallback callback) {
        // The SDK's integer status reaches the script unchanged; nothing is mapped or checked in
        // between.
        int code = getPlayer().startPlay(url, type);
        // A Weex JSCallback.invoke delivers one value; a null callback skips delivery but does not
        // undo the call above.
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
        // The script gets the SDK's boolean result, not an integer status code like startPlay and
        // stopPlay.
        boolean code = getPlayer().enableHardwareDecode(enable);
        if (callback != null)
            callback.invoke(code);
    }

    @UniJSMethod
    public void snapshot(JSCallback callback) {
        // The snapshot is routed through the manager, which receives the callback; this method
        // produces no value itself.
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
        // This only registers the listener with the manager; the reporting interval is set
        // separately through enableAudioVolumeEvaluation.
        TXSmartPlayerManager.getInstance().setAudioVolumeEvaluationListener(callback);
    }

    @UniJSMethod
    public void enableAudioVolumeEvaluation(int interval) {
        getPlayer().enableAudioVolumeEvaluation(interval);
    }

    @UniJSMethod
    public void prepareLiveSeek(String domain, int bizId, JSCallback callback) {
        // Domain and bizId are passed as given without validation, and the SDK's status code is
        // returned to the script.
        int code = getPlayer().prepareLiveSeek(domain, bizId);
        if (callback != null)
            callback.invoke(code);
    }

    @UniJSMethod
    public void seek(int pos) {
        getPlayer().seek(pos);
    }

    @UniJSMethod
    public void resumeLive(JSCallback callback) {
        int code = getPlayer().resumeLive();
        if (callback != null)
            callback.invoke(code);
    }

    @UniJSMethod
    public void setVideoRecordListener(JSCallback callback) {
        // Recording events go to the listener held by the manager, while startRecord and
        // stopRecord below report only their immediate status codes.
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
        // The api string is forwarded verbatim, and nothing is returned to the script.
        getPlayer().callExperimentalAPI(api);
    }

    @UniJSMethod
    public void switchStream(String url, JSCallback callback) {
        int code = getPlayer().switchStream(url);
        if (callback != null)
            callback.invoke(code);
    }

    /**
     * The player is looked up through the manager on every call instead of being cached, so each
     * method acts on whatever player the manager holds at that moment. If the manager returns
     * null, the calling method throws NullPointerException.
     */
    private TXLivePlayer getPlayer() {
        return TXSmartPlayerManager.getInstance().getTXLivePlayer();
    }

}
