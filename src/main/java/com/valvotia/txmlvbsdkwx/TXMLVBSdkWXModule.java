/*
 * A uni-app module exposes a JS method that applies a licence URL and key to TXLiveBase. It does
 * so only after CheckManager.check reports success through its asynchronous listener, using the
 * module instance's context.
 */
package com.valvotia.txmlvbsdkwx;

import android.util.Log;

import com.taobao.weex.WXSDKEngine;
import com.tencent.rtmp.TXLiveBase;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;

public class TXMLVBSdkWXModule extends WXSDKEngine.DestroyableModule {

    @UniJSMethod
    public void setLicence(String url, String key) {
        Log.d("JY", url);
        CheckManager.check(mWXSDKInstance.getContext(), new CheckManager.OnResultListener() {
            @Override
            public void onResult(boolean isSuccess) {
                // When the check fails, the licence is never set. The JS caller gets no result
                // either way, because the method returns nothing.
                if (isSuccess) {
                    TXLiveBase.getInstance().setLicence(mWXSDKInstance.getContext(), url, key);
                }
            }
        });
    }


    @Override
    public void destroy() {

    }

}
