/*
 * Bridges calls from a uni-app page to a TXLivePusher for live streaming: each JS-visible method
 * looks up the pusher through the shared TXSmartPusherManager singleton and forwards its arguments
 * unchanged. The module keeps no state of its own, so the pusher, the registered listeners and the
 * config all live in the manager and are shared by every module instance. Methods that produce a
 * value return it through an optional JSCallback. A few calls (config, listeners, filter,
 * snapshot, BGM notify) go to the manager instead of the pusher.
 */
package com.valvotia.txmlvbsdkwx.pusher;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.rtmp.TXLivePusher;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;

/**
 * Declares no fields, so several instances of this module all drive the same pusher held by the
 * manager.
 */
public class TXSmartPusherModule extends WXSDKEngine.DestroyableModule {
    /**
     * Handed to the manager rather than to the pusher, so how the config reaches the pusher, and
     * when, is decided there.
     */
    @UniJSMethod
    public void setConfig(JSONObject config) {
        TXSmartPusherManager.getInstance().setConfig(config);
    }

    /**
     * The callback is stored through the manager, so a later call from any module instance passes
     * its own callback there as well.
     */
    @UniJSMethod
    public void setPushListener(JSCallback callback) {
        TXSmartPusherManager.getInstance().setPushListener(callback);
    }

    /**
     * The int returned by the SDK is passed to JS unchanged. A null callback only drops that
     * value; the push is still started.
     */
    @UniJSMethod
    public void startPusher(String url, JSCallback callback) {
        int result = getPusher().startPusher(url);
        if (callback != null) {
            callback.invoke(result);
        }
    }

    @UniJSMethod
    public void stopPusher() {
        // Every control call fetches the pusher afresh through getPusher(), so it always acts on
        // whatever pusher the manager holds at that moment.
        getPusher().stopPusher();
    }

    ////////////////////////////////////////////////////////////////////////
    //
    //            基础控件接口函数
    //
    ///////////////////////////////////////////////////////////////////////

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

    /**
     * The result is boxed as a Boolean so that invoke, which takes an object, can pass it to JS.
     */
    @UniJSMethod
    public void isPushing(JSCallback callback) {
        Boolean result = getPusher().isPushing();
        if (callback != null) {
            callback.invoke(result);
        }
    }

    ////////////////////////////////////////////////////////////////////////
    //
    //            美颜效果接口函数
    //
    ///////////////////////////////////////////////////////////////////////
    @UniJSMethod
    public void setBeautyFilter(int style, int beautyLevel, int whitenessLevel, int ruddyLevel) {
        // Sends all four values to the pusher in one call, unlike the per-level setters below,
        // which each go to the beauty manager one at a time.
        getPusher().setBeautyFilter(style, beautyLevel, whitenessLevel, ruddyLevel);
    }

    /**
     * This and each level setter below forward a single int to the pusher's beauty manager. No
     * range check is done here, so out-of-range levels are left for the SDK to handle.
     */
    @UniJSMethod
    public void setBeautyStyle(int index) {
        getPusher().getBeautyManager().setBeautyStyle(index);
    }

    @UniJSMethod
    public void setFilter(String filter) {
        // Takes a filter given as a string and routes it through the manager, which turns it into
        // whatever the pusher needs; the strength is set separately with setFilterStrength.
        TXSmartPusherManager.getInstance().setFilter(filter);
    }

    @UniJSMethod
    public void setFilterStrength(float ratio) {
        getPusher().setSpecialRatio(ratio);
    }

    /**
     * The path goes to the SDK as given, and its Boolean result comes back through the optional
     * callback.
     */
    @UniJSMethod
    public void setGreenScreenFile(String path, JSCallback callback) {
        Boolean result = getPusher().setGreenScreenFile(path);
        if (callback != null) {
            callback.invoke(result);
        }
    }

    @UniJSMethod
    public void setBeautyLevel(int level) {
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

    /**
     * Joins directory and name with a single slash. For example, "/sdcard/motion" and "bear" give
     * "/sdcard/motion/bear". A path that already ends in "/" gives a double slash, and a null part
     * becomes the text "null".
     */
    @UniJSMethod
    public void setMotionTmpl(String motionTmpl, String motionTmplPath) {
        getPusher().getBeautyManager().setMotionTmpl(motionTmplPath + "/" + motionTmpl);
    }

    @UniJSMethod
    public void setMotionMute(boolean isMute) {
        getPusher().getBeautyManager().setMotionMute(isMute);
    }

    ////////////////////////////////////////////////////////////////////////
    //
    //            摄像头切换函数
    //
    ///////////////////////////////////////////////////////////////////////

    /**
     * 设置分辨率 、码率及清晰度调节方式
     * @param quality 目标质量，参阅 VideoQuality
     * @param adjustBitrate 是否自适应调整码率
     * @param adjustResolution 是否自动调整分辨率
     */
    @UniJSMethod
    public void setVideoQuality(int quality,boolean adjustBitrate, boolean adjustResolution) {
        // The three values go straight to the pusher; this method picks no preset and applies no
        // defaults.
        getPusher().setVideoQuality(quality,adjustBitrate,adjustResolution);
    }

    /**
     * 切换前后置摄像头
     */
    @UniJSMethod
    public void switchCamera() {
        getPusher().switchCamera();
    }

    /**
     * @param enable：true:镜像; false:非镜像
     * @param callback
     */
    @UniJSMethod
    public void setMirror(boolean enable, JSCallback callback) {
        // The optional callback receives the Boolean that the SDK returns.
        Boolean result = getPusher().setMirror(enable);
        if (callback != null) {
            callback.invoke(result);
        }
    }

    /**
     * 切换视频渲染方向
     * @param rotation 视频渲染方向
     */
    @UniJSMethod
    public void setRenderRotation(int rotation) {
        // The rotation value is passed through as given; the SDK decides what values are valid.
        getPusher().setRenderRotation(rotation);
    }

    ////////////////////////////////////////////////////////////////////////
    //
    //            推流控制函数
    //
    ///////////////////////////////////////////////////////////////////////

    /**
     *
     *设置闪光灯状态:打开，关闭
     */
    @UniJSMethod
    public void turnOnFlashLight(boolean open, JSCallback callback) {
        // The Boolean from the SDK is sent back so the page can tell whether the flash state
        // actually changed.
        Boolean result = getPusher().turnOnFlashLight(open);
        if (callback != null) {
            callback.invoke(result);
        }
    }

    /**
     *
     * 设置摄像头缩放因子
     */
    @UniJSMethod
    public void setZoom(int distance, JSCallback callback) {
        // Reports the SDK's Boolean result; getMaxZoom can be used to find the upper bound for
        // distance.
        Boolean result = getPusher().setZoom(distance);
        if (callback != null) {
            callback.invoke(result);
        }

    }

    @UniJSMethod
    public void setFocusPosition(float x, float y) {
        getPusher().setFocusPosition(x, y);
    }

    @UniJSMethod
    public void setExposureCompensation(float value) {
        getPusher().setExposureCompensation(value);
    }

    @UniJSMethod
    public void getMaxZoom(JSCallback callback) {
        // The maximum zoom comes back boxed as an Integer for the callback.
        Integer result = getPusher().getMaxZoom();
        if (callback != null) {
            callback.invoke(result);
        }
    }

    /**
     * 设置静音或者扬声器播放
     * @param mute
     */
    @UniJSMethod
    public void setMute(boolean mute) {
        getPusher().setMute(mute);
    }

    /**
     *
     * 播放背景音
     * @param path
     * @param callback
     * @param notify
     */
    @UniJSMethod
    public void playBGM(String path, JSCallback callback, JSCallback notify) {
        // The notify callback is registered before playback starts. Passing null skips the call,
        // so the manager keeps any notify callback set earlier.
        if (notify != null) {
            TXSmartPusherManager.getInstance().setBGMNofify(notify);
        }

        // The Boolean reports whether playback was started; the notify callback registered above
        // is separate from this one-off result.
        Boolean result = getPusher().playBGM(path);
        if (callback != null) {
            callback.invoke(result);
        }
    }

    @UniJSMethod
    public void stopBGM(JSCallback callback) {
        // stopBGM, pauseBGM and resumeBGM each return the SDK's Boolean through the optional
        // callback in the same way.
        Boolean result = getPusher().stopBGM();
        if (callback != null) {
            callback.invoke(result);
        }
    }

    @UniJSMethod
    public void pauseBGM(JSCallback callback) {
        Boolean result = getPusher().pauseBGM();
        if (callback != null) {
            callback.invoke(result);
        }
    }

    @UniJSMethod
    public void resumeBGM(JSCallback callback) {
        Boolean result = getPusher().resumeBGM();
        if (callback != null) {
            callback.invoke(result);
        }
    }

    @UniJSMethod
    public void getMusicDuration(String path, JSCallback callback) {
        // Asks the SDK for the length of the file at path; the Integer is passed on as returned.
        Integer result = getPusher().getMusicDuration(path);
        if (callback != null) {
            callback.invoke(result);
        }
    }

    @UniJSMethod
    public void setBGMVolume(float volume, JSCallback callback) {
        // Volumes are forwarded as floats with no clamping here.
        Boolean result = getPusher().setBGMVolume(volume);
        if (callback != null) {
            callback.invoke(result);
        }
    }

    @UniJSMethod
    public void setMicVolume(float volume, JSCallback callback) {
        Boolean result = getPusher().setMicVolume(volume);
        if (callback != null) {
            callback.invoke(result);
        }
    }

    /**
     * Pitch, reverb and voice-changer settings are fire-and-forget calls, with no result sent back
     * to JS.
     */
    @UniJSMethod
    public void setBGMPitch(float pitch) {
        getPusher().setBGMPitch(pitch);
    }

    @UniJSMethod
    public void setReverb(int reverbType) {
        getPusher().setReverb(reverbType);
    }

    @UniJSMethod
    public void setVoiceChangerType(int voiceChangerType) {
        getPusher().setVoiceChangerType(voiceChangerType);
    }

    /**
     * Mark 录制相关函数
     */
    @UniJSMethod
    public void setVideoRecordListener(JSCallback callback) {
        // Stored through the manager, the same way the push listener is.
        TXSmartPusherManager.getInstance().setVideoRecordListener(callback);
    }

    @UniJSMethod
    public void startRecord(String path, JSCallback callback) {
        // The Integer result from the SDK is sent back unchanged.
        Integer result = getPusher().startRecord(path);
        if (callback != null) {
            callback.invoke(result);
        }
    }

    @UniJSMethod
    public void stopRecord(JSCallback callback) {
        Integer result = getPusher().stopRecord();
        if (callback != null) {
            callback.invoke(result);
        }
    }

    @UniJSMethod
    public void snapshot(JSCallback callback) {
        // Only the callback is passed to the manager, so whether and when it is invoked is decided
        // there, not here.
        TXSmartPusherManager.getInstance().snapshot(callback);
    }

    /**
     * 发送自定义消息到观看端播放器
     * @param options
     * @param callback
     */
    @UniJSMethod
    public void sendMessageEx(String options, JSCallback callback) {
        // getBytes() encodes with the platform default charset (UTF-8 on Android), so "hi" becomes
        // 2 bytes. A null options string throws before the pusher is reached.
        Boolean result = getPusher().sendMessageEx(options.getBytes());
        if (callback != null) {
            callback.invoke(result);
        }
    }

    /**
     * Does nothing, so destroying the module leaves the pusher, its listeners and any active push
     * as they are in the manager.
     */
    @Override
    public void destroy() {
    }

    /**
     * No null check is made, so every method relies on the manager holding a pusher when it is
     * called.
     */
    private TXLivePusher getPusher() {
        return TXSmartPusherManager.getInstance().getTXLivePusher();
    }
}
