// Stand-in for the live-room client's bean (its room service can't be had): a room and its anchors.
package com.tencent.liteav.mlvb.liveroom.roomutil.commondef;

import java.util.ArrayList;

public class RoomInfo {
    public String roomID;
    public String roomInfo;
    public String roomCreator;
    public String mixedPlayURL;
    public int audiencesCount;
    public ArrayList<AnchorInfo> pushers = new ArrayList<>();
}
