// Stand-in for the live-room client's bean (its room service can't be had): an anchor and its stream.
package com.tencent.liteav.mlvb.liveroom.roomutil.commondef;

public class AnchorInfo {
    public String userID;
    public String userName;
    public String userAvatar;
    public String accelerateURL;
}
