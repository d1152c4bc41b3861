// Stand-in for the live-room client, whose room and messaging service can't be had: a small in-process
// room service. Rooms live in one registry shared by every MLVBLiveRoom of the process; each MLVBLiveRoom
// is one user. Media goes to the user's pusher stand-in and to player stand-ins of the anchors' streams.
package com.tencent.liteav.mlvb.liveroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.mlvb.liveroom.IMLVBLiveRoomListener.*;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.AnchorInfo;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.AudienceInfo;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.LoginInfo;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.MLVBCommonDef;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.RoomInfo;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Apart from request timeouts, every callback and listener event here runs on the calling thread
 * before the method returns, whereas the SDK answers only after a round trip to its room service.
 */
public class MLVBLiveRoom {
    private static final Map<String, Room> ROOMS = new LinkedHashMap<>();
    private static final long REQUEST_TIMEOUT_MS = 10000;
    private static MLVBLiveRoom sInstance;
    private static int sRoomCount;

    private static class Room {
        final String id, info;
        final MLVBLiveRoom creator;
        final List<MLVBLiveRoom> anchors = new ArrayList<>(), audience = new ArrayList<>();
        final Map<String, Object> custom = new HashMap<>();

        Room(String id, String info, MLVBLiveRoom creator) {
            this.id = id;
            this.info = info;
            this.creator = creator;
        }

        List<MLVBLiveRoom> members() {
            List<MLVBLiveRoom> all = new ArrayList<>(anchors);
            all.addAll(audience);
            return all;
        }

        RoomInfo toRoomInfo() {
            RoomInfo room = new RoomInfo();
            room.roomID = id;
            room.roomInfo = info;
            room.roomCreator = creator.userID();
            room.mixedPlayURL = streamURL(id, creator.userID());
            room.audiencesCount = audience.size();
            for (MLVBLiveRoom anchor : anchors)
                room.pushers.add(anchor.anchorInfo());
            return room;
        }
    }

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, RequestJoinAnchorCallback> mJoinRequests = new HashMap<>();
    private final Map<String, RequestRoomPKCallback> mPKRequests = new HashMap<>();
    private final Map<String, TXLivePlayer> mRemotePlayers = new HashMap<>();
    private IMLVBLiveRoomListener mListener;
    private LoginInfo mLogin;
    private Room mRoom;
    private MLVBLiveRoom mPKPeer;
    private TXLivePusher mPusher;
    private TXLivePlayer mRoomPlayer;
    private Bitmap mCameraMuteImage, mWatermark;

    /** This app's user. */
    public static synchronized MLVBLiveRoom sharedInstance(Context context) {
        if (sInstance == null)
            sInstance = new MLVBLiveRoom(context.getApplicationContext());
        return sInstance;
    }

    /** Another user of the same room service. */
    public MLVBLiveRoom(Context context) {
        mContext = context;
    }

    private static String streamURL(String roomID, String userID) {
        return "rtmp://live/" + roomID + "/" + userID;
    }

    private static void tell(MLVBLiveRoom user, Consumer<IMLVBLiveRoomListener> event) {
        if (user.mListener != null)
            event.accept(user.mListener);
    }

    private String userID() {
        return mLogin == null ? null : mLogin.userID;
    }

    private AnchorInfo anchorInfo() {
        AnchorInfo anchor = new AnchorInfo();
        anchor.userID = userID();
        anchor.userName = mLogin == null ? null : mLogin.userName;
        anchor.userAvatar = mLogin == null ? null : mLogin.userAvatar;
        if (mRoom != null && mRoom.anchors.contains(this))
            anchor.accelerateURL = streamURL(mRoom.id, userID());
        return anchor;
    }

    private AudienceInfo audienceInfo() {
        AudienceInfo audience = new AudienceInfo();
        audience.userID = userID();
        audience.userName = mLogin.userName;
        audience.userAvatar = mLogin.userAvatar;
        return audience;
    }

    private TXLivePusher pusher() {
        if (mPusher == null)
            mPusher = new TXLivePusher(mContext);
        return mPusher;
    }

    private boolean failOutsideRoom(ErrorCallback callback) {
        if (mRoom == null)
            callback.onError(-1, "not in a room");
        return mRoom == null;
    }

    private <T extends RequestCallback> void await(Map<String, T> pending, String fromUserID, T callback) {
        pending.put(fromUserID, callback);
        mMainHandler.postDelayed(() -> {
            if (pending.remove(fromUserID, callback))
                callback.onTimeOut();
        }, REQUEST_TIMEOUT_MS);
    }

    public void setListener(IMLVBLiveRoomListener listener) {
        mListener = listener;
    }

    /**
     * This stub accepts any non-empty userID and never checks sdkAppID or userSig, while the SDK
     * signs in against its service with them.
     */
    public void login(LoginInfo loginInfo, LoginCallback callback) {
        if (loginInfo == null || loginInfo.userID == null || loginInfo.userID.isEmpty()) {
            callback.onError(-1, "userID is empty");
            return;
        }
        mLogin = loginInfo;
        callback.onSuccess();
    }

    public void logout() {
        mLogin = null;
    }

    public void setSelfProfile(String userName, String avatarURL) {
        if (mLogin != null) {
            mLogin.userName = userName;
            mLogin.userAvatar = avatarURL;
        }
    }

    public void createRoom(String roomID, String roomInfo, CreateRoomCallback callback) {
        if (mLogin == null || mRoom != null) {
            callback.onError(-1, mLogin == null ? "not logged in" : "already in a room");
            return;
        }
        String id = roomID;
        if (id == null || id.isEmpty())
            do id = "room_" + (++sRoomCount); while (ROOMS.containsKey(id));
        if (ROOMS.containsKey(id)) {
            callback.onError(-1, "room " + id + " exists");
            return;
        }
        mRoom = new Room(id, roomInfo, this);
        mRoom.anchors.add(this);
        ROOMS.put(id, mRoom);
        pusher().startPusher(streamURL(id, userID()));
        callback.onSuccess(id);
    }

    /**
     * Rooms come from this process's registry in creation order, not from the SDK's server-side
     * room list.
     */
    public void getRoomList(int index, int count, GetRoomListCallback callback) {
        List<Room> rooms = new ArrayList<>(ROOMS.values());
        int from = Math.min(Math.max(index, 0), rooms.size());
        ArrayList<RoomInfo> list = new ArrayList<>();
        for (Room room : rooms.subList(from, Math.max(from, Math.min(from + count, rooms.size()))))
            list.add(room.toRoomInfo());
        callback.onSuccess(list);
    }

    public void enterRoom(String roomID, TXCloudVideoView view, EnterRoomCallback callback) {
        Room room = ROOMS.get(roomID);
        if (room == null || mLogin == null || mRoom != null) {
            callback.onError(-1, "cannot enter room " + roomID);
            return;
        }
        mRoom = room;
        room.audience.add(this);
        AudienceInfo audience = audienceInfo();
        tell(room.creator, l -> l.onAudienceEnter(audience));
        mRoomPlayer = new TXLivePlayer(mContext);
        mRoomPlayer.setPlayerView(view);
        mRoomPlayer.startPlay(streamURL(room.id, room.creator.userID()), 0);
        callback.onSuccess();
    }

    public void exitRoom(ExitRoomCallback callback) {
        if (failOutsideRoom(callback))
            return;
        Room room = mRoom;
        if (room.creator == this) {
            ROOMS.remove(room.id);
            for (MLVBLiveRoom member : room.members()) {
                member.mRoom = null;
                if (member != this)
                    tell(member, l -> l.onRoomDestroy(room.id));
            }
        } else {
            if (room.anchors.contains(this))
                dropAnchor();
            room.audience.remove(this);
            AudienceInfo audience = audienceInfo();
            tell(room.creator, l -> l.onAudienceExit(audience));
        }
        mRoom = null;
        pusher().stopPusher();
        if (mRoomPlayer != null)
            mRoomPlayer.stopPlay(true);
        for (TXLivePlayer player : mRemotePlayers.values())
            player.stopPlay(true);
        mRemotePlayers.clear();
        callback.onSuccess();
    }

    public void getAudienceList(GetAudienceListCallback callback) {
        if (failOutsideRoom(callback))
            return;
        ArrayList<AudienceInfo> list = new ArrayList<>();
        for (MLVBLiveRoom member : mRoom.audience)
            list.add(member.audienceInfo());
        callback.onSuccess(list);
    }

    /** SET stores the value; INC and DEC add it to, or take it from, the number stored (0 at first). */
    public void setCustomInfo(MLVBCommonDef.CustomFieldOp op, String key, Object value, SetCustomInfoCallback callback) {
        if (failOutsideRoom(callback))
            return;
        if (op != MLVBCommonDef.CustomFieldOp.SET) {
            Object current = mRoom.custom.getOrDefault(key, 0);
            if (!(value instanceof Number) || !(current instanceof Number)) {
                callback.onError(-1, "not a number");
                return;
            }
            Number a = (Number) current, b = (Number) value;
            int sign = op == MLVBCommonDef.CustomFieldOp.INC ? 1 : -1;
            boolean whole = !(a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float
                    || a instanceof java.math.BigDecimal || b instanceof java.math.BigDecimal);
            value = whole ? (Object) (a.longValue() + sign * b.longValue()) : a.doubleValue() + sign * b.doubleValue();
        }
        mRoom.custom.put(key, value);
        callback.onSuccess();
    }

    public void getCustomInfo(GetCustomInfoCallback callback) {
        if (!failOutsideRoom(callback))
            callback.onGetCustomInfo(new HashMap<>(mRoom.custom));
    }

    public void requestJoinAnchor(String reason, RequestJoinAnchorCallback callback) {
        if (failOutsideRoom(callback))
            return;
        MLVBLiveRoom creator = mRoom.creator;
        AnchorInfo anchor = anchorInfo();
        await(creator.mJoinRequests, userID(), callback);
        tell(creator, l -> l.onRequestJoinAnchor(anchor, reason));
    }

    public int responseJoinAnchor(String userID, boolean agree, String reason) {
        RequestJoinAnchorCallback callback = mJoinRequests.remove(userID);
        if (callback == null)
            return -1;
        if (agree)
            callback.onAccept();
        else
            callback.onReject(reason);
        return 0;
    }

    public void joinAnchor(JoinAnchorCallback callback) {
        if (failOutsideRoom(callback))
            return;
        if (mRoom.anchors.contains(this)) {
            callback.onError(-1, "already an anchor");
            return;
        }
        mRoom.audience.remove(this);
        mRoom.anchors.add(this);
        pusher().startPusher(streamURL(mRoom.id, userID()));
        AnchorInfo anchor = anchorInfo();
        for (MLVBLiveRoom member : mRoom.members())
            if (member != this)
                tell(member, l -> l.onAnchorEnter(anchor));
        callback.onSuccess();
    }

    private void dropAnchor() {
        AnchorInfo anchor = anchorInfo();
        mRoom.anchors.remove(this);
        mRoom.audience.add(this);
        pusher().stopPusher();
        for (MLVBLiveRoom member : mRoom.members())
            if (member != this)
                tell(member, l -> l.onAnchorExit(anchor));
    }

    public void quitJoinAnchor(QuitAnchorCallback callback) {
        if (failOutsideRoom(callback))
            return;
        if (!mRoom.anchors.contains(this) || mRoom.creator == this) {
            callback.onError(-1, "not a joined anchor");
            return;
        }
        dropAnchor();
        callback.onSuccess();
    }

    public void kickoutJoinAnchor(String userID) {
        if (mRoom == null || mRoom.creator != this)
            return;
        for (MLVBLiveRoom anchor : new ArrayList<>(mRoom.anchors)) {
            if (anchor != this && userID != null && userID.equals(anchor.userID())) {
                anchor.dropAnchor();
                tell(anchor, IMLVBLiveRoomListener::onKickoutJoinAnchor);
            }
        }
    }

    public void requestRoomPK(String roomID, RequestRoomPKCallback callback) {
        Room target = ROOMS.get(roomID);
        if (mRoom == null || mRoom.creator != this || target == null || target == mRoom) {
            callback.onError(-1, "cannot request PK with room " + roomID);
            return;
        }
        AnchorInfo anchor = anchorInfo();
        await(target.creator.mPKRequests, userID(), callback);
        tell(target.creator, l -> l.onRequestRoomPK(anchor));
    }

    public int responseRoomPK(String userID, boolean agree, String reason) {
        RequestRoomPKCallback callback = mPKRequests.remove(userID);
        if (callback == null)
            return -1;
        if (agree) {
            for (Room room : ROOMS.values())
                if (userID.equals(room.creator.userID())) {
                    mPKPeer = room.creator;
                    room.creator.mPKPeer = this;
                }
            callback.onAccept(anchorInfo());
        } else {
            callback.onReject(reason);
        }
        return 0;
    }

    public void quitRoomPK(QuitRoomPKCallback callback) {
        MLVBLiveRoom peer = mPKPeer;
        if (peer == null) {
            callback.onError(-1, "not in a PK");
            return;
        }
        mPKPeer = null;
        peer.mPKPeer = null;
        AnchorInfo anchor = anchorInfo();
        tell(peer, l -> l.onQuitRoomPK(anchor));
        callback.onSuccess();
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        if (pusher().isFrontCamera() != frontCamera)
            pusher().switchCamera();
        pusher().startCameraPreview(view);
    }

    public void stopLocalPreview() {
        pusher().stopCameraPreview(true);
    }

    public void startRemoteView(AnchorInfo anchorInfo, TXCloudVideoView view, PlayCallback callback) {
        if (anchorInfo == null || anchorInfo.accelerateURL == null || anchorInfo.accelerateURL.isEmpty()) {
            callback.onError(-1, "the anchor has no stream");
            return;
        }
        TXLivePlayer player = new TXLivePlayer(mContext);
        player.setPlayerView(view);
        player.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                if (event == TXLivePlayer.PLAY_EVT_PLAY_BEGIN)
                    callback.onBegin();
                callback.onEvent(event, param);
            }

            @Override
            public void onNetStatus(Bundle status) {
            }
        });
        mRemotePlayers.put(anchorInfo.userID, player);
        player.startPlay(anchorInfo.accelerateURL, 0);
    }

    public void stopRemoteView(AnchorInfo anchorInfo) {
        TXLivePlayer player = anchorInfo == null ? null : mRemotePlayers.remove(anchorInfo.userID);
        if (player != null)
            player.stopPlay(true);
    }

    public void muteRemoteAudio(String userID, boolean mute) {
        TXLivePlayer player = mRemotePlayers.get(userID);
        if (player != null)
            player.setMute(mute);
    }

    public void muteAllRemoteAudio(boolean mute) {
        for (TXLivePlayer player : mRemotePlayers.values())
            player.setMute(mute);
    }

    public void startScreenCapture() { pusher().startScreenCapture(); }
    public void stopScreenCapture() { pusher().stopScreenCapture(); }
    public void muteLocalAudio(boolean mute) { pusher().setMute(mute); }
    public void switchCamera() { pusher().switchCamera(); }
    public boolean setZoom(int distance) { return pusher().setZoom(distance); }
    public boolean enableTorch(boolean enable) { return pusher().turnOnFlashLight(enable); }
    /**
     * This stub only stores the bitmap and never shows it; the SDK sends it in the pushed video
     * while the camera is paused.
     */
    public void setCameraMuteImage(Bitmap bitmap) { mCameraMuteImage = bitmap; }
    public void setFilter(Bitmap bitmap) { pusher().setFilter(bitmap); }
    public void setFilterConcentration(float concentration) { pusher().setSpecialRatio(concentration); }
    /**
     * This stub keeps only the image and ignores x, y and width; the SDK draws the watermark on
     * the pushed video at that position and width.
     */
    public void setWatermark(Bitmap image, float x, float y, float width) { mWatermark = image; }
    public boolean setGreenScreenFile(String path) { return pusher().setGreenScreenFile(path); }
    public void setExposureCompensation(float value) { pusher().setExposureCompensation(value); }
    public TXBeautyManager getBeautyManager() { return pusher().getBeautyManager(); }
    public boolean playBGM(String path) { return pusher().playBGM(path); }
    public boolean stopBGM() { return pusher().stopBGM(); }
    public boolean pauseBGM() { return pusher().pauseBGM(); }
    public boolean resumeBGM() { return pusher().resumeBGM(); }
    public int getBGMDuration(String path) { return pusher().getMusicDuration(path); }
    public boolean setMicVolumeOnMixing(int volume) { return pusher().setMicVolume(volume / 100f); }
    public boolean setBGMVolume(int volume) { return pusher().setBGMVolume(volume / 100f); }
    public void setReverbType(int type) { pusher().setReverb(type); }
    public void setVoiceChangerType(int type) { pusher().setVoiceChangerType(type); }
    public void setBGMPitch(float pitch) { pusher().setBGMPitch(pitch); }

    public void sendRoomTextMsg(String message, SendRoomTextMsgCallback callback) {
        jy_sendRoomTextMsg(null, message, callback);
    }

    /** Reaches only toUserID; a null toUserID reaches every member. */
    public void jy_sendRoomTextMsg(String toUserID, String message, SendRoomTextMsgCallback callback) {
        send(toUserID, (l, from) -> l.onRecvRoomTextMsg(from.mRoom.id, from.userID(), from.mLogin.userName, from.mLogin.userAvatar, message), callback);
    }

    public void sendRoomCustomMsg(String cmd, String message, SendRoomCustomMsgCallback callback) {
        jy_sendRoomCustomMsg(null, cmd, message, callback);
    }

    public void jy_sendRoomCustomMsg(String toUserID, String cmd, String message, SendRoomCustomMsgCallback callback) {
        send(toUserID, (l, from) -> l.onRecvRoomCustomMsg(from.mRoom.id, from.userID(), from.mLogin.userName, from.mLogin.userAvatar, cmd, message), callback);
    }

    private void send(String toUserID, java.util.function.BiConsumer<IMLVBLiveRoomListener, MLVBLiveRoom> message, StatusCallback callback) {
        if (failOutsideRoom(callback))
            return;
        List<MLVBLiveRoom> receivers = new ArrayList<>();
        for (MLVBLiveRoom member : mRoom.members())
            if (toUserID == null || toUserID.equals(member.userID()))
                receivers.add(member);
        if (receivers.isEmpty()) {
            callback.onError(-1, toUserID + " is not in the room");
            return;
        }
        for (MLVBLiveRoom receiver : receivers)
            tell(receiver, l -> message.accept(l, this));
        callback.onSuccess();
    }
}
