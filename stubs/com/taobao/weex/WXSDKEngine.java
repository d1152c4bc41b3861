// Stand-in for the uni-app (Weex) host API: only what the plug-in uses. The real host is not served.
package com.taobao.weex;

public class WXSDKEngine {

    public abstract static class DestroyableModule {
        public WXSDKInstance mWXSDKInstance;

        public abstract void destroy();
    }
}
