// Stand-in for the uni-app (Weex) host API: a JS function handed to a native method.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
