/*
 * A uni-app native component whose host view is a TXMLVBLiveRoomView. Each JS-callable method
 * forwards its arguments unchanged to that view, which does the work for local preview, entering
 * and leaving the room, and remote views. Calls are only meaningful once the host view has been
 * created, since every method goes through getHostView().
 */
package com.valvotia.txmlvbsdkwx.mlvb;

import android.content.Context;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;

public class TXMLVBLiveRoomComponent extends WXComponent<TXMLVBLiveRoomView> {

    public TXMLVBLiveRoomComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public TXMLVBLiveRoomView initComponentHostView(Context context) {

        TXMLVBLiveRoomView view = new TXMLVBLiveRoomView(context);
        // Using MATCH_PARENT in both directions makes the live-room view fill the frame the
        // component hosts it in.
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return view;
    }


    /**
     * 启动本地画面
     */
    @UniJSMethod
    public void startLocalPreview(boolean isStart) {
        getHostView().startLocalPreview(isStart);
    }

    /**
     * 关闭本地摄像头
     */

    @UniJSMethod
    public void stopLocalPreview() {
        getHostView().stopLocalPreview();
    }

    /**
     * enterRoom 进入房间
     */
    @UniJSMethod
    public void enterRoom(String roomID , JSCallback callback) {
        // The callback goes to the view, which decides when and with what result it is invoked.
        getHostView().enterRoom(roomID,callback);
    }


    /**
     * exitRoom() 退出房间
     */
    @UniJSMethod
    public void exitRoom(JSCallback callback) {
        getHostView().exitRoom(callback);
    }

    @UniJSMethod
    public void startRemoteView(JSONObject jsonObject, JSCallback callback) {
        // The JSON object is passed through untouched, so the view's startRemoteView defines which
        // keys it reads.
        getHostView().startRemoteView(jsonObject, callback);
    }


    @UniJSMethod
    public void stopRemoteView() {
        getHostView().stopRemoteView();
    }


}
