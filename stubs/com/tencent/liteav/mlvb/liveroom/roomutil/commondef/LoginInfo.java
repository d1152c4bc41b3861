// Stand-in for the live-room client's bean (its room service can't be had): who signs in.
package com.tencent.liteav.mlvb.liveroom.roomutil.commondef;

public class LoginInfo {
    public long sdkAppID;
    public String userID;
    public String userSig;
    public String userName;
    public String userAvatar;
}
