// Stand-in for the live-room client's definitions (its room service can't be had).
package com.tencent.liteav.mlvb.liveroom.roomutil.commondef;

public class MLVBCommonDef {
    public enum CustomFieldOp { SET, INC, DEC }
}
