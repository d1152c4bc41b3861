// Stand-in for the live-video SDK's pusher (closed native SDK over camera, encoder and network, not
// served): keeps what the calls set, answers from that state, and fires the listener events.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public class TXLivePusher {
    public static final int PUSH_EVT_PUSH_BEGIN = 1002;
    /** The fixed maximum zoom of the stand-in's camera. */
    public static final int MAX_ZOOM = 5;

    public interface OnBGMNotify {
        void onBGMStart();

        void onBGMProgress(long progress, long duration);

        void onBGMComplete(int err);
    }

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bitmap);
    }

    private final TXBeautyManager mBeautyManager = new TXBeautyManager();
    private final TXRecordCommon.Recording mRecording = new TXRecordCommon.Recording();
    private TXLivePushConfig mConfig = new TXLivePushConfig();
    private ITXLivePushListener mListener;
    private OnBGMNotify mBGMNotify;
    private TXCloudVideoView mPreview;
    private Bitmap mFilter;
    private String mUrl, mBGM, mGreenScreen;
    private boolean mPaused, mScreenCapture, mFrontCamera = true, mMirror, mTorch, mMute, mBGMPaused;
    private int mZoom = 1, mRenderRotation, mReverb, mVoiceChanger;
    private float mSpecialRatio, mBGMVolume = 1, mMicVolume = 1, mBGMPitch, mExposure;

    /**
     * The context is ignored and no camera or encoder is set up, unlike the SDK's pusher, which
     * builds its capture pipeline from it.
     */
    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        mConfig = config;
        mFrontCamera = config.isFrontCamera();
    }

    public void setPushListener(ITXLivePushListener listener) { mListener = listener; }

    public int startPusher(String url) {
        if (url == null || !url.startsWith("rtmp://"))
            return -1;
        mUrl = url;
        mPaused = false;
        if (mListener != null) {
            Bundle param = new Bundle();
            param.putString("EVT_MSG", "push begin: " + url);
            mListener.onPushEvent(PUSH_EVT_PUSH_BEGIN, param);
        }
        return 0;
    }

    public void stopPusher() {
        mRecording.stop();
        mUrl = null;
        mScreenCapture = false;
    }

    public boolean isPushing() { return mUrl != null && !mPaused; }
    public void pausePusher() { mPaused = mUrl != null; }
    public void resumePusher() { mPaused = false; }
    public void startScreenCapture() { mScreenCapture = true; }
    public void stopScreenCapture() { mScreenCapture = false; }
    public boolean isScreenCapture() { return mScreenCapture; }
    public void startCameraPreview(TXCloudVideoView view) { mPreview = view; }
    public void stopCameraPreview(boolean clearLastImage) { mPreview = null; }
    public boolean isPreviewing() { return mPreview != null; }

    public TXBeautyManager getBeautyManager() { return mBeautyManager; }
    public boolean setBeautyFilter(int style, int beauty, int white, int ruddy) {
        mBeautyManager.setBeautyStyle(style);
        mBeautyManager.setBeautyLevel(beauty);
        mBeautyManager.setWhitenessLevel(white);
        mBeautyManager.setRuddyLevel(ruddy);
        return true;
    }
    public void setFilter(Bitmap bitmap) { mFilter = bitmap; }
    public void setSpecialRatio(float ratio) { mSpecialRatio = ratio; }

    public boolean setGreenScreenFile(String path) {
        if (path == null || !new File(path).isFile())
            return false;
        mGreenScreen = path;
        return true;
    }

    /**
     * Only the quality is stored. The two adjust flags are ignored, whereas the SDK uses them to
     * let bitrate and resolution adapt to the network.
     */
    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
        mConfig.setVideoResolution(quality);
    }

    public void switchCamera() { mFrontCamera = !mFrontCamera; }
    public boolean isFrontCamera() { return mFrontCamera; }
    public boolean setMirror(boolean enable) { mMirror = enable; return true; }
    public void setRenderRotation(int rotation) { mRenderRotation = rotation; }

    public boolean turnOnFlashLight(boolean enable) {
        if (enable && mFrontCamera)
            return false;
        mTorch = enable;
        return true;
    }

    /**
     * Always 5 here, unlike the SDK, which reports the zoom limit of the camera in use.
     */
    public int getMaxZoom() { return MAX_ZOOM; }

    public boolean setZoom(int value) {
        if (value < 1 || value > MAX_ZOOM)
            return false;
        mZoom = value;
        return true;
    }

    /**
     * Does nothing here, while the SDK focuses the camera on that point.
     */
    public void setFocusPosition(float x, float y) { }
    public void setExposureCompensation(float value) { mExposure = value; }
    public void setMute(boolean mute) { mMute = mute; }

    public void setBGMNofify(OnBGMNotify notify) { mBGMNotify = notify; }

    public boolean playBGM(String path) {
        if (path == null || !new File(path).isFile())
            return false;
        mBGM = path;
        mBGMPaused = false;
        if (mBGMNotify != null)
            mBGMNotify.onBGMStart();
        return true;
    }

    public boolean stopBGM() {
        boolean playing = mBGM != null;
        mBGM = null;
        if (playing && mBGMNotify != null)
            mBGMNotify.onBGMComplete(0);
        return playing;
    }

    public boolean pauseBGM() {
        if (mBGM == null || mBGMPaused)
            return false;
        mBGMPaused = true;
        return true;
    }

    public boolean resumeBGM() {
        if (mBGM == null || !mBGMPaused)
            return false;
        mBGMPaused = false;
        return true;
    }

    /** The length in ms of a PCM WAV file, from its header; -1 for a file it can't read. */
    public int getMusicDuration(String path) {
        // Only RIFF WAV headers are understood, so any other file gives -1. The SDK also measures
        // compressed music such as MP3.
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            byte[] id = new byte[4];
            in.readFully(id);
            if (!"RIFF".equals(new String(id, "US-ASCII")))
                return -1;
            in.skipBytes(8);
            long byteRate = 0;
            while (true) {
                in.readFully(id);
                long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                String chunk = new String(id, "US-ASCII");
                if (chunk.equals("data"))
                    return byteRate == 0 ? -1 : (int) (size * 1000 / byteRate);
                if (chunk.equals("fmt ")) {
                    in.skipBytes(8);
                    byteRate = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                    size -= 12;
                }
                in.skipBytes((int) size);
            }
        } catch (Exception e) {
            return -1;
        }
    }

    public boolean setBGMVolume(float volume) { mBGMVolume = volume; return true; }
    public boolean setMicVolume(float volume) { mMicVolume = volume; return true; }
    public void setBGMPitch(float pitch) { mBGMPitch = pitch; }
    public void setReverb(int type) { mReverb = type; }
    public void setVoiceChangerType(int type) { mVoiceChanger = type; }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        mRecording.setListener(listener);
    }

    public int startRecord(String path) { return mUrl == null ? -1 : mRecording.start(path); }
    public int stopRecord() { return mRecording.stop(); }

    public void snapshot(ITXSnapshotListener listener) {
        // Gives a blank bitmap the size of the preview, at least 1 by 1, rather than a captured
        // frame as the SDK does.
        listener.onSnapshot(mPreview == null ? null
                : Bitmap.createBitmap(Math.max(1, mPreview.getWidth()), Math.max(1, mPreview.getHeight()), Bitmap.Config.ARGB_8888));
    }

    public boolean sendMessageEx(byte[] message) { return mUrl != null; }
}
