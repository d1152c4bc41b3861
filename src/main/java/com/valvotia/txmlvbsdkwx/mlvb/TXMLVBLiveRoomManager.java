/*
 * One process-wide object serves as both the SDK's room listener and the store of the room view's
 * layout. Each listener method hands its arguments to send, which packs them into one JSON object
 * and delivers it to every registered callback as a {"type", "data"} event. The layout fields are
 * public and are read by the room view whenever it places a view, so a change affects only views
 * placed afterwards.
 */
package com.valvotia.txmlvbsdkwx.mlvb;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.liteav.mlvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.AnchorInfo;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.AudienceInfo;
import com.valvotia.txmlvbsdkwx.utils.CallbackUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's SDK listener: every event goes to each registered JS callback as a keep-alive event
 * named after the listener method. Also holds the video layout that setLiverFrames fills and the
 * room view reads.
 */
public class TXMLVBLiveRoomManager implements IMLVBLiveRoomListener {
    /**
     * Made on the first getInstance call; PluginTestBase sets it back to null so each test gets a
     * new one.
     */
    private static TXMLVBLiveRoomManager sInstance;

    /**
     * Rectangle of the room's main stream view, used by the room view's enterRoom. A 0 width or
     * height means the whole view.
     */
    public int mainStreamWidth, mainStreamHeight, mainStreamX, mainStreamY;
    /**
     * Frame of the local preview; null means the whole view.
     */
    public TXMLVBLiveFrame mainFrame;
    /**
     * The n-th entry places the n-th remote anchor's view; anchors past the end of the list get
     * the whole view.
     */
    public List<TXMLVBLiveFrame> liveFrames = new ArrayList<>();

    /**
     * Callbacks that receive every event, kept without duplicates.
     */
    private final List<JSCallback> mEventCallbacks = new ArrayList<>();

    /** A video's place in the room view, in pixels. */
    public static class TXMLVBLiveFrame {
        public int x, y, width, height;
    }

    public static synchronized TXMLVBLiveRoomManager getInstance() {
        if (sInstance == null)
            sInstance = new TXMLVBLiveRoomManager();
        return sInstance;
    }

    /**
     * Null is ignored, and a callback already present by equals is not added again, so it never
     * gets an event twice.
     */
    public void addEventCallback(JSCallback callback) {
        if (callback != null && !mEventCallbacks.contains(callback))
            mEventCallbacks.add(callback);
    }

    /**
     * Removing a callback that isn't present changes nothing.
     */
    public void removeEventCallback(JSCallback callback) {
        mEventCallbacks.remove(callback);
    }

    /** keysAndValues: the event's argument names, each followed by its value. */
    private void send(String type, Object... keysAndValues) {
        JSONObject data = new JSONObject();
        // Reads the varargs two at a time, so they must come in name-value pairs. For example,
        // send("onRequestJoinAnchor", "anchorInfo", a, "reason", "r") gives {"anchorInfo": {a's
        // properties}, "reason": "r"}.
        for (int i = 0; i < keysAndValues.length; i += 2)
            data.put((String) keysAndValues[i], JSON.toJSON(keysAndValues[i + 1]));
        // Iterates over a copy, so a callback that adds or removes callbacks while being called
        // doesn't disturb the loop.
        for (JSCallback callback : new ArrayList<>(mEventCallbacks))
            CallbackUtil.onKeepAliveCallback(type, data, callback);
    }

    @Override
    public void onRoomDestroy(String roomID) {
        send("onRoomDestroy", "roomID", roomID);
    }

    @Override
    public void onAnchorEnter(AnchorInfo anchorInfo) {
        send("onAnchorEnter", "anchorInfo", anchorInfo);
    }

    @Override
    public void onAnchorExit(AnchorInfo anchorInfo) {
        send("onAnchorExit", "anchorInfo", anchorInfo);
    }

    @Override
    public void onAudienceEnter(AudienceInfo audienceInfo) {
        send("onAudienceEnter", "audienceInfo", audienceInfo);
    }

    @Override
    public void onAudienceExit(AudienceInfo audienceInfo) {
        send("onAudienceExit", "audienceInfo", audienceInfo);
    }

    @Override
    public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {
        send("onRequestJoinAnchor", "anchorInfo", anchorInfo, "reason", reason);
    }

    @Override
    public void onKickoutJoinAnchor() {
        // With no pairs, the data is an empty object.
        send("onKickoutJoinAnchor");
    }

    @Override
    public void onRequestRoomPK(AnchorInfo anchorInfo) {
        send("onRequestRoomPK", "anchorInfo", anchorInfo);
    }

    @Override
    public void onQuitRoomPK(AnchorInfo anchorInfo) {
        send("onQuitRoomPK", "anchorInfo", anchorInfo);
    }

    @Override
    public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message) {
        send("onRecvRoomTextMsg", "roomID", roomID, "userID", userID, "userName", userName, "userAvatar", userAvatar, "message", message);
    }

    @Override
    public void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message) {
        send("onRecvRoomCustomMsg", "roomID", roomID, "userID", userID, "userName", userName, "userAvatar", userAvatar, "cmd", cmd, "message", message);
    }
}
