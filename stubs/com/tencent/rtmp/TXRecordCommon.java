// Stand-in for the live-video SDK (closed, not served): the recording listener and its result.
package com.tencent.rtmp;

import android.os.Bundle;

public class TXRecordCommon {

    public interface ITXVideoRecordListener {
        void onRecordEvent(int event, Bundle param);

        void onRecordProgress(long milliSecond);

        void onRecordComplete(TXRecordResult result);
    }

    public static class TXRecordResult {
        public int retCode;
        public String descMsg;
        public String videoPath;
    }

    /** Shared by the player and pusher stand-ins: event 1 on start; progress and completion on stop. */
    static class Recording {
        private ITXVideoRecordListener mListener;
        private String mPath;

        void setListener(ITXVideoRecordListener listener) {
            mListener = listener;
        }

        boolean isRecording() {
            return mPath != null;
        }

        int start(String path) {
            if (mPath != null)
                return -1;
            mPath = path;
            if (mListener != null)
                mListener.onRecordEvent(1, new Bundle());
            return 0;
        }

        int stop() {
            if (mPath == null)
                return -1;
            TXRecordResult result = new TXRecordResult();
            result.descMsg = "record complete";
            result.videoPath = mPath;
            mPath = null;
            if (mListener != null) {
                mListener.onRecordProgress(0);
                mListener.onRecordComplete(result);
            }
            return 0;
        }
    }
}
