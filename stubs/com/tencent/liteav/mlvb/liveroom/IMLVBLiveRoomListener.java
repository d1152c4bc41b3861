// Stand-in for the live-room client's listener and callbacks (its room service can't be had).
package com.tencent.liteav.mlvb.liveroom;

import android.os.Bundle;

import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.AnchorInfo;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.AudienceInfo;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.RoomInfo;

import java.util.ArrayList;
import java.util.Map;

public interface IMLVBLiveRoomListener {
    void onRoomDestroy(String roomID);
    void onAnchorEnter(AnchorInfo anchorInfo);
    void onAnchorExit(AnchorInfo anchorInfo);
    void onAudienceEnter(AudienceInfo audienceInfo);
    void onAudienceExit(AudienceInfo audienceInfo);
    void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason);
    void onKickoutJoinAnchor();
    void onRequestRoomPK(AnchorInfo anchorInfo);
    void onQuitRoomPK(AnchorInfo anchorInfo);
    void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message);
    void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message);

    interface ErrorCallback { void onError(int errorCode, String errorMsg); }
    interface StatusCallback extends ErrorCallback { void onSuccess(); }
    interface RequestCallback extends ErrorCallback { void onReject(String reason); void onTimeOut(); }

    interface LoginCallback extends StatusCallback { }
    interface CreateRoomCallback extends ErrorCallback { void onSuccess(String roomID); }
    interface EnterRoomCallback extends StatusCallback { }
    interface ExitRoomCallback extends StatusCallback { }
    interface GetRoomListCallback extends ErrorCallback { void onSuccess(ArrayList<RoomInfo> roomInfoList); }
    interface GetAudienceListCallback extends ErrorCallback { void onSuccess(ArrayList<AudienceInfo> audienceInfoList); }
    interface SetCustomInfoCallback extends StatusCallback { }
    interface GetCustomInfoCallback extends ErrorCallback { void onGetCustomInfo(Map<String, Object> customInfo); }
    interface RequestJoinAnchorCallback extends RequestCallback { void onAccept(); }
    interface JoinAnchorCallback extends StatusCallback { }
    interface QuitAnchorCallback extends StatusCallback { }
    interface RequestRoomPKCallback extends RequestCallback { void onAccept(AnchorInfo anchorInfo); }
    interface QuitRoomPKCallback extends StatusCallback { }
    interface SendRoomTextMsgCallback extends StatusCallback { }
    interface SendRoomCustomMsgCallback extends StatusCallback { }

    interface PlayCallback extends ErrorCallback {
        void onBegin();
        void onEvent(int event, Bundle param);
    }
}
