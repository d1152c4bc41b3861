package com.valvotia.txmlvbsdkwx.utils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

/**
 * The two shapes in which results reach JS: a one-time {"code", "data"} answer, and keep-alive
 * {"type", "data"} events.
 */
public class CallbackUtil {

    public static void onCallback(int code, Object data, JSCallback callback) {
        if (callback == null)
            return;
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("data", data);
        callback.invoke(result);
    }

    public static void onKeepAliveCallback(String type, Object data, JSCallback callback) {
        if (callback == null)
            return;
        JSONObject result = new JSONObject();
        result.put("type", type);
        result.put("data", data);
        callback.invokeAndKeepAlive(result);
    }
}
