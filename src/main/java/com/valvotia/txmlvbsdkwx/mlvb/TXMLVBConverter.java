/*
 * Converts the room client's lists to JSON arrays through fastjson, which maps each element's bean
 * properties to an object. Also maps the integer that JS passes for a custom field operation to
 * the client's enum.
 */
package com.valvotia.txmlvbsdkwx.mlvb;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.AudienceInfo;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.MLVBCommonDef;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.RoomInfo;

import java.util.List;

/** Turns the room client's values into what JS reads, and JS values into the client's. */
public class TXMLVBConverter {

    public static JSONArray convertRoomInfos(List<RoomInfo> roomInfos) {
        return (JSONArray) JSON.toJSON(roomInfos);
    }

    public static JSONArray convertAudienceInfos(List<AudienceInfo> audienceInfos) {
        return (JSONArray) JSON.toJSON(audienceInfos);
    }

    /** 0 is SET, 1 INC and 2 DEC. */
    public static MLVBCommonDef.CustomFieldOp convertToCustomFieldOp(int fieldOp) {
        // Any value other than 1 or 2, negative values included, gives SET.
        switch (fieldOp) {
            case 1:
                return MLVBCommonDef.CustomFieldOp.INC;
            case 2:
                return MLVBCommonDef.CustomFieldOp.DEC;
            default:
                return MLVBCommonDef.CustomFieldOp.SET;
        }
    }
}
