package com.valvotia.txmlvbsdkwx.player;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;

/** The player component's view: a video view filling it, into which the shared player renders. */
public class TXSmartPlayerView extends FrameLayout {

    public TXSmartPlayerView(Context context) {
        super(context);
        TXCloudVideoView videoView = new TXCloudVideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TXSmartPlayerManager.getInstance().getTXLivePlayer().setPlayerView(videoView);
    }
}
