/*
 * Exposes a live-stream pusher to uni-app scripts as a component whose host view is a
 * TXSmartPusherView that fills its box. Camera preview start and stop act on that host view. The
 * other controls go either to the TXLivePusher fetched from TXSmartPusherManager on every call,
 * or, for config, listeners, filter names and snapshots, to the manager itself. Beauty and
 * face-shaping levels go through the pusher's beauty manager. Background-music, recording and
 * messaging calls report their SDK results through optional JSCallbacks that are skipped when
 * null.
 */
package com.valvotia.txmlvbsdkwx.pusher;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.tencent.rtmp.TXLivePusher;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;

public class TXSmartPusherComponent extends WXComponent<TXSmartPusherView> {

    public TXSmartPusherComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public TXSmartPusherView initComponentHostView(Context context) {
        TXSmartPusherView view = new TXSmartPusherView(context);
        // MATCH_PARENT on both axes asks the pusher view to fill the component's laid-out box.
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @UniJSMethod
    public void startCameraPreview() {
        // This goes through getHostView rather than the manager's pusher, so it relies on the view
        // built by initComponentHostView.
        getHostView().startCameraPreview();
    }

    @UniJSMethod
    public void stopCameraPreview(boolean clearLastImage) {
        getHostView().stopCameraPreview(clearLastImage);
    }

    @UniJSMethod
    public void setConfig(JSONObject config) {
        // The config JSON goes to the manager, which decides how its keys reach the pusher.
        TXSmartPusherManager.getInstance().setConfig(config);
    }

    @UniJSMethod
    public void setPushListener(JSCallback callback) {
        // Push events are handed to the manager's listener, not invoked here.
        TXSmartPusherManager.getInstance().setPushListener(callback);
    }

    @UniJSMethod
    public void startPusher(String url, JSCallback callback) {
        // startPusher's integer status is returned to the script unchanged.
        int code = getPusher().startPusher(url);
        if (callback != null)
            callback.invoke(code);
    }

    @UniJSMethod
    public void stopPusher() {
        // Unlike startPusher, stopping reports nothing back to the script.
        getPusher().stopPusher();
    }

    @UniJSMethod
    public void startScreenCapture() {
        getPusher().startScreenCapture();
    }

    @UniJSMethod
    public void stopScreenCapture() {
        getPusher().stopScreenCapture();
    }

    @UniJSMethod
    public void pausePusher() {
        getPusher().pausePusher();
    }

    @UniJSMethod
    public void resumePusher() {
        getPusher().resumePusher();
    }

    @UniJSMethod
    public void isPushing(JSCallback callback) {
        // The pushing state is reported as a boolean.
        boolean isPushing = getPusher().isPushing();
        if (callback != null)
            callback.invoke(isPushing);
    }

    @UniJSMethod
    public void setBeautyFilter(int style, int beautyLevel, int whitenessLevel, int ruddyLevel) {
        // This sets the style and three levels in a single pusher call, while the one-value
        // setters below each go through getBeautyManager.
        getPusher().setBeautyFilter(style, beautyLevel, whitenessLevel, ruddyLevel);
    }

    @UniJSMethod
    public void setBeautyStyle(int style) {
        // The beauty manager is fetched from the pusher on every call; none of these setters keep
        // a level in this class.
        getPusher().getBeautyManager().setBeautyStyle(style);
    }

    @UniJSMethod
    public void setFilter(String filter) {
        // The filter name goes to the manager rather than the pusher, so turning it into something
        // the pusher can apply happens there.
        TXSmartPusherManager.getInstance().setFilter(filter);
    }

    @UniJSMethod
    public void setFilterStrength(float level) {
        // The filter strength is applied via the pusher's setSpecialRatio, with level passed
        // through unchanged.
        getPusher().setSpecialRatio(level);
    }

    @UniJSMethod
    public void setGreenScreenFile(String path, JSCallback callback) {
        // path is not checked here; the SDK's boolean success is sent back.
        boolean isSucceed = getPusher().setGreenScreenFile(path);
        if (callback != null)
            callback.invoke(isSucceed);
    }

    @UniJSMethod
    public void setBeautyLevel(int level) {
        // From here on, each level setter forwards level unchanged, so the valid range is whatever
        // the beauty manager accepts.
        getPusher().getBeautyManager().setBeautyLevel(level);
    }

    @UniJSMethod
    public void setWhitenessLevel(int level) {
        getPusher().getBeautyManager().setWhitenessLevel(level);
    }

    @UniJSMethod
    public void setRuddyLevel(int level) {
        getPusher().getBeautyManager().setRuddyLevel(level);
    }

    @UniJSMethod
    public void setEyeScaleLevel(int level) {
        getPusher().getBeautyManager().setEyeScaleLevel(level);
    }

    @UniJSMethod
    public void setFaceSlimLevel(int level) {
        getPusher().getBeautyManager().setFaceSlimLevel(level);
    }

    @UniJSMethod
    public void setFaceVLevel(int level) {
        getPusher().getBeautyManager().setFaceVLevel(level);
    }

    @UniJSMethod
    public void setChinLevel(int level) {
        getPusher().getBeautyManager().setChinLevel(level);
    }

    @UniJSMethod
    public void setFaceShortLevel(int level) {
        getPusher().getBeautyManager().setFaceShortLevel(level);
    }

    @UniJSMethod
    public void setNoseSlimLevel(int level) {
        getPusher().getBeautyManager().setNoseSlimLevel(level);
    }

    @UniJSMethod
    public void setEyeLightenLevel(int level) {
        getPusher().getBeautyManager().setEyeLightenLevel(level);
    }

    @UniJSMethod
    public void setToothWhitenLevel(int level) {
        getPusher().getBeautyManager().setToothWhitenLevel(level);
    }

    @UniJSMethod
    public void setWrinkleRemoveLevel(int level) {
        getPusher().getBeautyManager().setWrinkleRemoveLevel(level);
    }

    @UniJSMethod
    public void setPounchRemoveLevel(int level) {
        getPusher().getBeautyManager().setPounchRemoveLevel(level);
    }

    @UniJSMethod
    public void setSmileLinesRemoveLevel(int level) {
        getPusher().getBeautyManager().setSmileLinesRemoveLevel(level);
    }

    @UniJSMethod
    public void setForeheadLevel(int level) {
        getPusher().getBeautyManager().setForeheadLevel(level);
    }

    @UniJSMethod
    public void setEyeDistanceLevel(int level) {
        getPusher().getBeautyManager().setEyeDistanceLevel(level);
    }

    @UniJSMethod
    public void setEyeAngleLevel(int level) {
        getPusher().getBeautyManager().setEyeAngleLevel(level);
    }

    @UniJSMethod
    public void setMouthShapeLevel(int level) {
        getPusher().getBeautyManager().setMouthShapeLevel(level);
    }

    @UniJSMethod
    public void setNoseWingLevel(int level) {
        getPusher().getBeautyManager().setNoseWingLevel(level);
    }

    @UniJSMethod
    public void setNosePositionLevel(int level) {
        getPusher().getBeautyManager().setNosePositionLevel(level);
    }

    @UniJSMethod
    public void setLipsThicknessLevel(int level) {
        getPusher().getBeautyManager().setLipsThicknessLevel(level);
    }

    @UniJSMethod
    public void setFaceBeautyLevel(int level) {
        getPusher().getBeautyManager().setFaceBeautyLevel(level);
    }

    @UniJSMethod
    public void setMotionTmpl(String name, String path) {
        // The arguments are joined as path + "/" + name, in reverse of their parameter order: name
        // "rabbit" with path "/sdcard/motions" gives "/sdcard/motions/rabbit". A path already
        // ending in "/" yields a double slash, and a null name or path becomes the text "null".
        getPusher().getBeautyManager().setMotionTmpl(path + "/" + name);
    }

    @UniJSMethod
    public void setMotionMute(boolean isMuted) {
        getPusher().getBeautyManager().setMotionMute(isMuted);
    }

    @UniJSMethod
    public void setVideoQuality(int quality, boolean needAdjustBitrate, boolean needAdjustResolution) {
        // The quality level and both adjustment flags reach the SDK in one call.
        getPusher().setVideoQuality(quality, needAdjustBitrate, needAdjustResolution);
    }

    @UniJSMethod
    public void switchCamera() {
        getPusher().switchCamera();
    }

    @UniJSMethod
    public void setMirror(boolean isMirror, JSCallback callback) {
        // setMirror, turnOnFlashLight and setZoom each report the SDK's boolean result rather than
        // a status code.
        boolean code = getPusher().setMirror(isMirror);
        if (callback != null)
            callback.invoke(code);
    }

    @UniJSMethod
    public void setRenderRotation(int rotation) {
        getPusher().setRenderRotation(rotation);
    }

    @UniJSMethod
    public void turnOnFlashLight(boolean on, JSCallback callback) {
        boolean code = getPusher().turnOnFlashLight(on);
        if (callback != null)
            callback.invoke(code);
    }

    @UniJSMethod
    public void setZoom(int level, JSCallback callback) {
        // level is passed as given; getMaxZoom below lets a script read the pusher's maximum
        // first.
        boolean code = getPusher().setZoom(level);
        if (callback != null)
            callback.invoke(code);
    }

    @UniJSMethod
    public void setFocusPosition(float x, float y) {
        // x and y are forwarded unchanged; their coordinate space is defined by the SDK.
        getPusher().setFocusPosition(x, y);
    }

    @UniJSMethod
    public void setExposureCompensation(float value) {
        getPusher().setExposureCompensation(value);
    }

    @UniJSMethod
    public void getMaxZoom(JSCallback callback) {
        int maxZoom = getPusher().getMaxZoom();
        if (callback != null)
            callback.invoke(maxZoom);
    }

    @UniJSMethod
    public void setMute(boolean mute) {
        getPusher().setMute(mute);
    }

    @UniJSMethod
    public void playBGM(String path, JSCallback callback, JSCallback notify) {
        // notify is registered before playBGM is called, so it is already in place when playback
        // begins. A null notify leaves the manager untouched, so whatever it already held stays.
        if (notify != null) {
            TXSmartPusherManager.getInstance().setBGMNofify(notify);
        }
        // success is the SDK's boolean for playBGM, delivered once through callback, separately
        // from notify.
        boolean success = getPusher().playBGM(path);
        if (callback != null)
            callback.invoke(success);
    }

    @UniJSMethod
    public void stopBGM(JSCallback callback) {
        boolean success = getPusher().stopBGM();
        if (callback != null)
            callback.invoke(success);
    }

    @UniJSMethod
    public void pauseBGM(JSCallback callback) {
        boolean success = getPusher().pauseBGM();
        if (callback != null)
            callback.invoke(success);
    }

    @UniJSMethod
    public void resumeBGM(JSCallback callback) {
        boolean success = getPusher().resumeBGM();
        if (callback != null)
            callback.invoke(success);
    }

    @UniJSMethod
    public void getMusicDuration(String path, JSCallback callback) {
        // The SDK's integer duration for path is sent as is.
        int duration = getPusher().getMusicDuration(path);
        if (callback != null)
            callback.invoke(duration);
    }

    @UniJSMethod
    public void setBGMVolume(float volume, JSCallback callback) {
        boolean success = getPusher().setBGMVolume(volume);
        if (callback != null)
            callback.invoke(success);
    }

    @UniJSMethod
    public void setMicVolume(float volume, JSCallback callback) {
        boolean success = getPusher().setMicVolume(volume);
        if (callback != null)
            callback.invoke(success);
    }

    @UniJSMethod
    public void setBGMPitch(float pitch) {
        getPusher().setBGMPitch(pitch);
    }

    @UniJSMethod
    public void setReverb(int type) {
        getPusher().setReverb(type);
    }

    @UniJSMethod
    public void setVoiceChangerType(int type) {
        getPusher().setVoiceChangerType(type);
    }

    @UniJSMethod
    public void setVideoRecordListener(JSCallback callback) {
        // Recording events go to the manager's listener, while startRecord and stopRecord report
        // only their immediate status codes.
        TXSmartPusherManager.getInstance().setVideoRecordListener(callback);
    }

    @UniJSMethod
    public void startRecord(String path, JSCallback callback) {
        // The pusher's startRecord takes a file path, not the player's type argument; its status
        // code goes back unchanged.
        int code = getPusher().startRecord(path);
        if (callback != null)
            callback.invoke(code);
    }

    @UniJSMethod
    public void stopRecord(JSCallback callback) {
        int code = getPusher().stopRecord();
        if (callback != null)
            callback.invoke(code);
    }

    @UniJSMethod
    public void snapshot(JSCallback callback) {
        // The snapshot is delegated to the manager along with the callback.
        TXSmartPusherManager.getInstance().snapshot(callback);
    }

    @UniJSMethod
    public void sendMessageEx(String msg, JSCallback callback) {
        // msg.getBytes() encodes with the platform default charset, which is UTF-8 on Android. A
        // null msg throws NullPointerException before the pusher is reached.
        boolean success = getPusher().sendMessageEx(msg.getBytes());
        if (callback != null)
            callback.invoke(success);
    }

    /**
     * The pusher is fetched from the manager on every call instead of being held, so each caller
     * acts on the manager's current pusher. A null pusher makes the caller throw
     * NullPointerException.
     */
    private TXLivePusher getPusher() {
        return TXSmartPusherManager.getInstance().getTXLivePusher();
    }

}
