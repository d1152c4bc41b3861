// Stand-in for the live-video SDK's player (closed native SDK over decoder and renderer, not served):
// keeps what the calls set, answers from that state, and fires the listener events.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;

public class TXLivePlayer {
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bitmap);
    }

    public interface ITXAudioVolumeEvaluationListener {
        void onAudioVolumeEvaluationNotify(int volume);
    }

    private final Context mContext;
    private final TXRecordCommon.Recording mRecording = new TXRecordCommon.Recording();
    private TXLivePlayConfig mConfig = new TXLivePlayConfig();
    private ITXLivePlayListener mListener;
    private ITXAudioVolumeEvaluationListener mVolumeListener;
    private TXCloudVideoView mView;
    private String mUrl;
    private boolean mPaused, mMute, mHardwareDecode;
    private int mVolume = 100, mRenderMode, mRenderRotation, mAudioRoute;
    private float mRate = 1;

    public TXLivePlayer(Context context) {
        mContext = context;
    }

    public void setConfig(TXLivePlayConfig config) { mConfig = config; }
    public void setPlayListener(ITXLivePlayListener listener) { mListener = listener; }
    public void setPlayerView(TXCloudVideoView view) { mView = view; }
    public TXCloudVideoView getPlayerView() { return mView; }

    /**
     * This stub ignores type and opens no stream; it fires the begin event at once on the calling
     * thread, while the SDK fires it asynchronously once playback really starts.
     */
    public int startPlay(String url, int type) {
        if (url == null || url.isEmpty())
            return -1;
        mUrl = url;
        mPaused = false;
        if (mListener != null) {
            Bundle param = new Bundle();
            param.putString("EVT_MSG", "play begin: " + url);
            mListener.onPlayEvent(PLAY_EVT_PLAY_BEGIN, param);
        }
        return 0;
    }

    public int stopPlay(boolean clearLastImage) {
        mRecording.stop();
        mUrl = null;
        return 0;
    }

    public boolean isPlaying() { return mUrl != null && !mPaused; }
    public void pause() { mPaused = mUrl != null; }
    public void resume() { mPaused = false; }
    public void setRenderMode(int mode) { mRenderMode = mode; }
    public void setRenderRotation(int rotation) { mRenderRotation = rotation; }
    public boolean enableHardwareDecode(boolean enable) { mHardwareDecode = enable; return true; }
    public void setMute(boolean mute) { mMute = mute; }
    public void setVolume(int volume) { mVolume = volume; }
    public void setAudioRoute(int route) { mAudioRoute = route; }
    public void setRate(float rate) { mRate = rate; }
    public void callExperimentalAPI(String api) { }

    public void setAudioVolumeEvaluationListener(ITXAudioVolumeEvaluationListener listener) {
        mVolumeListener = listener;
    }

    /**
     * This stub sends one notification now with the set volume, or 0 when muted; the SDK reports
     * measured loudness repeatedly at the given interval.
     */
    public void enableAudioVolumeEvaluation(int interval) {
        if (interval > 0 && mUrl != null && mVolumeListener != null)
            mVolumeListener.onAudioVolumeEvaluationNotify(mMute ? 0 : mVolume);
    }

    public int switchStream(String url) {
        if (mUrl == null || url == null || url.isEmpty())
            return -1;
        mUrl = url;
        return 0;
    }

    public int prepareLiveSeek(String domain, int bizId) { return mUrl == null ? -1 : 0; }
    public int seek(int time) { return mUrl == null ? -1 : 0; }
    public int resumeLive() { return mUrl == null ? -1 : 0; }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        mRecording.setListener(listener);
    }

    public int startRecord(int recordType) {
        if (mUrl == null)
            return -1;
        return mRecording.start(new File(mContext.getCacheDir(), "record_" + System.currentTimeMillis() + ".mp4").getPath());
    }

    public int stopRecord() { return mRecording.stop(); }

    /**
     * This stub hands over a blank bitmap sized to the view, not a frame of the video as the SDK
     * does.
     */
    public void snapshot(ITXSnapshotListener listener) {
        Bitmap bitmap = null;
        if (mUrl != null) {
            int width = mView == null ? 1 : Math.max(1, mView.getWidth());
            int height = mView == null ? 1 : Math.max(1, mView.getHeight());
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        listener.onSnapshot(bitmap);
    }
}
