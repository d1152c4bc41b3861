/*
 * Unlike the player view, building this view binds nothing to the SDK. The camera preview shows
 * only after startCameraPreview passes this view's video view to the shared pusher, and stopping
 * the preview needs no view.
 */
package com.valvotia.txmlvbsdkwx.pusher;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;

/** The pusher component's view: a video view filling it, showing the shared pusher's camera preview. */
public class TXSmartPusherView extends FrameLayout {
    private final TXCloudVideoView mVideoView;

    public TXSmartPusherView(Context context) {
        super(context);
        mVideoView = new TXCloudVideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void startCameraPreview() {
        TXSmartPusherManager.getInstance().getTXLivePusher().startCameraPreview(mVideoView);
    }

    public void stopCameraPreview(boolean clearLastImage) {
        // clearLastImage is passed to the SDK unchanged.
        TXSmartPusherManager.getInstance().getTXLivePusher().stopCameraPreview(clearLastImage);
    }
}
