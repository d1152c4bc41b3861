/*
 * Each stream gets its own TXCloudVideoView, which is added to this layout when the stream starts,
 * removed when it stops, and handed to the shared MLVBLiveRoom. The local preview, the room's main
 * stream and the remote anchors are tracked separately: mLocalView, mRoomView, and the parallel
 * lists mRemoteAnchors and mRemoteViews. One-time answers for entering and leaving reach JS
 * through Answer as {"code", "data"}.
 */
package com.valvotia.txmlvbsdkwx.mlvb;

import android.content.Context;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.liteav.mlvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.mlvb.liveroom.MLVBLiveRoom;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.AnchorInfo;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.valvotia.txmlvbsdkwx.utils.CallbackUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The room component's view. Its video views are placed from TXMLVBLiveRoomManager's layout as it
 * stands at the time of each call; a missing frame, or a 0 width or height, gives the whole view.
 */
public class TXMLVBLiveRoomView extends FrameLayout {
    /**
     * Null when no preview is running, or when no room entry has succeeded.
     */
    private TXCloudVideoView mLocalView, mRoomView;
    /**
     * Kept in the order started, index for index with mRemoteViews, so stopRemoteView can stop
     * each anchor and remove its view.
     */
    private final List<AnchorInfo> mRemoteAnchors = new ArrayList<>();
    private final List<TXCloudVideoView> mRemoteViews = new ArrayList<>();

    public TXMLVBLiveRoomView(Context context) {
        super(context);
    }

    /**
     * Looked up on each use rather than stored.
     */
    private MLVBLiveRoom getMLVB() {
        return MLVBLiveRoom.sharedInstance(getContext());
    }

    private TXCloudVideoView addVideoView(int x, int y, int width, int height) {
        TXCloudVideoView view = new TXCloudVideoView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Only a positive width and height give a fixed size placed at margins x, y. A frame {x:
        // 10, y: 20, width: 0, height: 300} fills the view instead, and its x and y are ignored.
        if (width > 0 && height > 0) {
            params = new LayoutParams(width, height);
            params.leftMargin = x;
            params.topMargin = y;
        }
        addView(view, params);
        return view;
    }

    private TXCloudVideoView addVideoView(TXMLVBLiveRoomManager.TXMLVBLiveFrame frame) {
        // A null frame fills the view.
        return frame == null ? addVideoView(0, 0, 0, 0) : addVideoView(frame.x, frame.y, frame.width, frame.height);
    }

    /** Answers JS as the module's enterRoom and exitRoom do. */
    private static class Answer implements IMLVBLiveRoomListener.EnterRoomCallback, IMLVBLiveRoomListener.ExitRoomCallback {
        private final JSCallback mCallback;

        Answer(JSCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // An error passes the SDK's code and message as {"code": errorCode, "data": errorMsg};
            // a success answers {"code": 0, "data": null}.
            CallbackUtil.onCallback(errorCode, errorMsg, mCallback);
        }

        @Override
        public void onSuccess() {
            CallbackUtil.onCallback(0, null, mCallback);
        }
    }

    public void startLocalPreview(boolean frontCamera) {
        // Stops any running preview first, so a second start doesn't leave the earlier view in the
        // layout.
        stopLocalPreview();
        mLocalView = addVideoView(TXMLVBLiveRoomManager.getInstance().mainFrame);
        getMLVB().startLocalPreview(frontCamera, mLocalView);
    }

    public void stopLocalPreview() {
        getMLVB().stopLocalPreview();
        removeView(mLocalView);
        mLocalView = null;
    }

    public void enterRoom(String roomID, final JSCallback callback) {
        TXMLVBLiveRoomManager layout = TXMLVBLiveRoomManager.getInstance();
        // The room's stream is placed by the mainStream fields, not by mainFrame.
        final TXCloudVideoView view = addVideoView(layout.mainStreamX, layout.mainStreamY, layout.mainStreamWidth, layout.mainStreamHeight);
        getMLVB().enterRoom(roomID, view, new Answer(callback) {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // A failed entry removes the view it added and leaves mRoomView as it was.
                removeView(view);
                super.onError(errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                // Only a successful entry keeps the view, so exitRoom can remove it.
                mRoomView = view;
                super.onSuccess();
            }
        });
    }

    public void exitRoom(JSCallback callback) {
        // Remote views go first, so no anchor keeps playing after the room is left.
        stopRemoteView();
        getMLVB().exitRoom(new Answer(callback));
        // The view is removed right away, without waiting for the exit answer.
        removeView(mRoomView);
        mRoomView = null;
    }

    /** The n-th remote anchor started (from 0) plays at the layout's n-th frame. */
    public void startRemoteView(JSONObject anchorInfo, JSCallback callback) {
        // The JSON becomes the SDK's AnchorInfo, and that same object is kept so the stream can be
        // stopped later.
        AnchorInfo anchor = JSON.toJavaObject(anchorInfo, AnchorInfo.class);
        List<TXMLVBLiveRoomManager.TXMLVBLiveFrame> frames = TXMLVBLiveRoomManager.getInstance().liveFrames;
        int n = mRemoteViews.size();
        // n counts anchors started since the last stopRemoteView. With two frames, the third
        // anchor (n = 2) fills the view. Stopping clears both lists, so numbering starts again at
        // 0.
        TXCloudVideoView view = addVideoView(n < frames.size() ? frames.get(n) : null);
        mRemoteAnchors.add(anchor);
        mRemoteViews.add(view);
        // Play answers go through the callback that TXMLVBLiveRoomModule.createPlayCallback
        // builds.
        getMLVB().startRemoteView(anchor, view, TXMLVBLiveRoomModule.createPlayCallback(callback));
    }

    public void stopRemoteView() {
        // Stops every anchor started since the last clear, all at once.
        for (AnchorInfo anchor : mRemoteAnchors)
            getMLVB().stopRemoteView(anchor);
        for (TXCloudVideoView view : mRemoteViews)
            removeView(view);
        mRemoteAnchors.clear();
        mRemoteViews.clear();
    }
}
