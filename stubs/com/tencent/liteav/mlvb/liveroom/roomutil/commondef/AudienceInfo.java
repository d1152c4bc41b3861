// Stand-in for the live-room client's bean (its room service can't be had): a member of the audience.
package com.tencent.liteav.mlvb.liveroom.roomutil.commondef;

public class AudienceInfo {
    public String userID;
    public String userName;
    public String userAvatar;
}
