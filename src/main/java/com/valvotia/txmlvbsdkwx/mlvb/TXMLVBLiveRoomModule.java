/*
 * Bridges the MLVBLiveRoom live-streaming SDK to uni-app JavaScript: each @UniJSMethod takes JS
 * arguments, turns JSON objects into SDK types with fastjson, calls the SDK object from getMLVB
 * and hands the result back through a JSCallback. Asynchronous SDK answers go through
 * CallbackUtil.onCallback with code 0 on success and the SDK's own code on error, and the module
 * adds its own codes -1, -8 and -9. Room events reach JS another way: setListener makes the
 * TXMLVBLiveRoomManager singleton the SDK listener and adds this module's callback to it, and
 * removeListener or destroy takes that callback out. setLiverFrames writes layout values straight
 * into fields of the same manager singleton, so they are shared by every caller.
 */
package com.valvotia.txmlvbsdkwx.mlvb;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.liteav.mlvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.mlvb.liveroom.MLVBLiveRoom;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.AnchorInfo;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.AudienceInfo;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.LoginInfo;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.RoomInfo;
import com.valvotia.txmlvbsdkwx.utils.CallbackUtil;
import com.valvotia.txmlvbsdkwx.utils.ConvertUtil;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;

import java.util.ArrayList;
import java.util.Map;

public class TXMLVBLiveRoomModule extends WXSDKEngine.DestroyableModule {

    /**
     * The callback this module instance last added to the manager, kept so that the same object
     * can be removed later; it is null before setListener and after removeListener.
     */
    private JSCallback mEventCallback = null;

    @UniJSMethod
    public void setListener(JSCallback cb) {
        // The SDK listener is always the manager singleton, so calling this again changes nothing
        // on the SDK side; only the JS callback held by the manager is swapped below.
        getMLVB().setListener(TXMLVBLiveRoomManager.getInstance());
        // A second call replaces the earlier callback, so removeListener takes out the one in use.
        TXMLVBLiveRoomManager.getInstance().removeEventCallback(mEventCallback);
        mEventCallback = cb;
        TXMLVBLiveRoomManager.getInstance().addEventCallback(mEventCallback);
    }

    @UniJSMethod
    public void removeListener() {
        // Only the JS callback is detached; the SDK keeps the manager as its listener.
        TXMLVBLiveRoomManager.getInstance().removeEventCallback(mEventCallback);
        mEventCallback = null;
    }

    @UniJSMethod
    public void login(JSONObject info,final JSCallback jsCallback) {
        // fastjson maps the JS object's keys onto LoginInfo fields by name, so a misspelled key
        // leaves its field at the default.
        LoginInfo loginInfo = JSON.toJavaObject(info, LoginInfo.class);

        // A synchronous exception from login is logged under "JY" and answered with code -1.
        try {
            getMLVB().login(loginInfo, new IMLVBLiveRoomListener.LoginCallback() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    CallbackUtil.onCallback(errorCode,errorMsg,jsCallback);
                }

                @Override
                public void onSuccess() {
                    CallbackUtil.onCallback(0,null,jsCallback);
                }
            });
        } catch (Exception e) {
            // getLocalizedMessage can be null, and String.valueOf turns that into the text "null"
            // so the log call still gets a string.
            Log.d("JY",String.valueOf(e.getLocalizedMessage()));
            Log.d("JY",e.toString());
            // The SDK callback never ran in this case, so without this line JS would get no answer
            // at all.
            CallbackUtil.onCallback(-1,e.toString(),jsCallback);
        }
    }

    @UniJSMethod
    public void logout() {
        getMLVB().logout();
    }

    @UniJSMethod
    public void setSelfProfile(String name,String thumb) {
        getMLVB().setSelfProfile(name,thumb);
    }

    @UniJSMethod
    public void setLiverFrames(JSONObject frames) {
        // Every key is optional: a missing key leaves the manager's current value in place, so JS
        // can update one field at a time.
        Log.d("JY","setLiverFrames = "+frames);

        // A null argument changes nothing.
        if (frames != null) {
            if (frames.containsKey("mainStreamWidth")) {
                // getIntValue reads a key that is present but null as 0. So
                // {"mainStreamWidth":null,"mainStreamX":null} keeps the old width, because 0 fails
                // the positive check, but sets X to 0, because 0 passes the check of 0 or more.
                int mainStreamWidth = frames.getIntValue("mainStreamWidth");
                // Only a positive width or height and an X or Y of 0 or more are stored. Other
                // values are ignored and the earlier value stays.
                if (mainStreamWidth >0) {
                    TXMLVBLiveRoomManager.getInstance().mainStreamWidth = mainStreamWidth;
                }
            }

            if (frames.containsKey("mainStreamHeight")) {
                int mainStreamHeight = frames.getIntValue("mainStreamHeight");
                if (mainStreamHeight >0) {
                    TXMLVBLiveRoomManager.getInstance().mainStreamHeight = mainStreamHeight;
                }
            }

            if (frames.containsKey("mainStreamX")) {
                int mainStreamX = frames.getIntValue("mainStreamX");
                if (mainStreamX >=0) {
                    TXMLVBLiveRoomManager.getInstance().mainStreamX = mainStreamX;
                }
            }

            if (frames.containsKey("mainStreamY")) {
                int mainStreamY = frames.getIntValue("mainStreamY");
                if (mainStreamY >=0) {
                    TXMLVBLiveRoomManager.getInstance().mainStreamY = mainStreamY;
                }
            }

            if (frames.containsKey("mainFrame")) {
                JSONObject mainFrameJson = frames.getJSONObject("mainFrame");
                // A mainFrame value that is not an object, or is null, leaves the previous
                // mainFrame in place; an object replaces it as a whole.
                if (mainFrameJson != null) {
                    TXMLVBLiveRoomManager.getInstance().mainFrame = JSON.toJavaObject(mainFrameJson,TXMLVBLiveRoomManager.TXMLVBLiveFrame.class);
                }
            }

            if (frames.containsKey("frames")) {

                // The list is cleared as soon as the key is present, before its value is checked.
                // So {"frames":[]} and {"frames":null} both leave an empty list, and a new array
                // replaces the old entries rather than adding to them.
                TXMLVBLiveRoomManager.getInstance().liveFrames.clear();

                JSONArray framesJson = frames.getJSONArray("frames");
                if (framesJson != null && framesJson.size() > 0) {
                    for (int i = 0; i < framesJson.size(); i++) {
                        JSONObject jsonObject = framesJson.getJSONObject(i);
                        // Each element is converted to a TXMLVBLiveFrame by field name and added
                        // in array order.
                        TXMLVBLiveRoomManager.getInstance().liveFrames.add(JSON.toJavaObject(jsonObject,TXMLVBLiveRoomManager.TXMLVBLiveFrame.class));
                    }
                }
            }


        }
    }

    @UniJSMethod
    public void getRoomList(int index, int count,final JSCallback jsCallback) {
        // index and count are passed to the SDK unchanged; on success the RoomInfo list is turned
        // into JS data by TXMLVBConverter.
        getMLVB().getRoomList(index, count, new IMLVBLiveRoomListener.GetRoomListCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                CallbackUtil.onCallback(errorCode,errorMsg,jsCallback);
            }

            @Override
            public void onSuccess(ArrayList<RoomInfo> roomAnchorInfoList) {
                CallbackUtil.onCallback(0,TXMLVBConverter.convertRoomInfos(roomAnchorInfoList),jsCallback);
            }
        });
    }

    @UniJSMethod
    public void getAudienceList(String roomId,final JSCallback jsCallback) {
        getMLVB().getAudienceList(new IMLVBLiveRoomListener.GetAudienceListCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                CallbackUtil.onCallback(errorCode,errorMsg,jsCallback);
            }

            @Override
            public void onSuccess(ArrayList<AudienceInfo> audienceInfoList) {
                // The AudienceInfo list is converted by TXMLVBConverter before it goes to JS, as
                // in getRoomList.
                CallbackUtil.onCallback(0,TXMLVBConverter.convertAudienceInfos(audienceInfoList),jsCallback);
            }
        });
    }

    @UniJSMethod
    public void createRoom(String roomId,String roomInfo,final JSCallback jsCallback ) {

        // The log lines in this method only trace which branch ran; they do not change the result.
        Log.d("JY","roomId = "+roomId);

        getMLVB().createRoom(roomId, roomInfo, new IMLVBLiveRoomListener.CreateRoomCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                Log.d("JY","roomId = 1");
                CallbackUtil.onCallback(errorCode,errorMsg,jsCallback);
            }

            @Override
            public void onSuccess(String roomId) {
                Log.d("JY","roomId = 2");
                // JS receives the room id that the SDK passes to onSuccess, not the roomId
                // argument it sent.
                CallbackUtil.onCallback(0,roomId,jsCallback);
            }
        });
    }

    @UniJSMethod
    public void enterRoom(String roomId,final JSCallback jsCallback ) {
        // Only the room id comes from JS; the second SDK argument is always null here.
        getMLVB().enterRoom(roomId, null, new IMLVBLiveRoomListener.EnterRoomCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                CallbackUtil.onCallback(errorCode,errorMsg,jsCallback);
            }

            @Override
            public void onSuccess() {
                CallbackUtil.onCallback(0,null,jsCallback);
            }
        });
    }

    @UniJSMethod
    public void exitRoom(final JSCallback jsCallback ) {
        getMLVB().exitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                CallbackUtil.onCallback(errorCode,errorMsg,jsCallback);
            }

            @Override
            public void onSuccess() {
                CallbackUtil.onCallback(0,null,jsCallback);
            }
        });
    }

    @UniJSMethod
    public void setCustomInfo(int fieldOp, String key, Object value, final JSCallback jsCallback) {
        // JS sends the operation as an int, and TXMLVBConverter turns it into the SDK's
        // field-operation value; key and value are passed through unchanged.
        getMLVB().setCustomInfo(TXMLVBConverter.convertToCustomFieldOp(fieldOp), key, value, new IMLVBLiveRoomListener.SetCustomInfoCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                CallbackUtil.onCallback(errorCode,errorMsg,jsCallback);
            }

            @Override
            public void onSuccess() {
                CallbackUtil.onCallback(0,null,jsCallback);
            }
        });
    }

    @UniJSMethod
    public void getCustomInfo(JSCallback jsCallback) {
        getMLVB().getCustomInfo(new IMLVBLiveRoomListener.GetCustomInfoCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                CallbackUtil.onCallback(errorCode,errorMsg,jsCallback);
            }

            @Override
            public void onGetCustomInfo(Map<String, Object> map) {
                // The SDK map goes to JS as it is, with no conversion.
                CallbackUtil.onCallback(0,map,jsCallback);
            }
        });
    }

    @UniJSMethod
    public void requestJoinAnchor(String reason,final JSCallback jsCallback ) {
        // The four outcomes become one callback answer each: accept gives 0 with "onAccept",
        // reject gives -8 with the fixed text "onReject" (the reject reason is not passed on),
        // timeout gives -9, and an error gives the SDK's code.
        getMLVB().requestJoinAnchor(reason, new IMLVBLiveRoomListener.RequestJoinAnchorCallback() {
            @Override
            public void onAccept() {
                CallbackUtil.onCallback(0,"onAccept",jsCallback);
            }

            @Override
            public void onReject(String rejectReason) {
                CallbackUtil.onCallback(-8,"onReject",jsCallback);
            }

            @Override
            public void onTimeOut() {
                CallbackUtil.onCallback(-9,"onTimeOut",jsCallback);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                CallbackUtil.onCallback(errorCode,errorMsg,jsCallback);
            }
        });
    }

    @UniJSMethod
    public void responseJoinAnchor(String userId, boolean agree, String reason, JSCallback jsCallback) {
        // The SDK answers synchronously, so the raw Integer goes to JS through invoke, without
        // CallbackUtil; with no callback the result is simply dropped.
        Integer result = getMLVB().responseJoinAnchor(userId,agree,reason);

        if (jsCallback != null) {
            jsCallback.invoke(result);
        }
    }

    @UniJSMethod
    public void joinAnchor(final JSCallback jsCallback) {
        getMLVB().joinAnchor(new IMLVBLiveRoomListener.JoinAnchorCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                CallbackUtil.onCallback(errorCode,errorMsg,jsCallback);
            }

            @Override
            public void onSuccess() {
                CallbackUtil.onCallback(0,null,jsCallback);
            }
        });
    }

    @UniJSMethod
    public void quitJoinAnchor(final JSCallback jsCallback) {
        getMLVB().quitJoinAnchor(new IMLVBLiveRoomListener.QuitAnchorCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                CallbackUtil.onCallback(errorCode,errorMsg,jsCallback);
            }

            @Override
            public void onSuccess() {
                CallbackUtil.onCallback(0,null,jsCallback);
            }
        });
    }

    @UniJSMethod
    public void kickoutJoinAnchor(String userId) {
        getMLVB().kickoutJoinAnchor(userId);
    }

    @UniJSMethod
    public void requestRoomPK(String roomId,final JSCallback jsCallback ) {
        // Same code scheme as requestJoinAnchor, but an accept carries the other anchor's details.
        getMLVB().requestRoomPK(roomId, new IMLVBLiveRoomListener.RequestRoomPKCallback() {
            @Override
            public void onAccept(AnchorInfo anchorInfo) {
                // JSON.toJSON turns the AnchorInfo into a JSON structure that the JS side can
                // read.
                CallbackUtil.onCallback(0,JSON.toJSON(anchorInfo),jsCallback);
            }

            @Override
            public void onReject(String rejectReason) {
                // Unlike requestJoinAnchor, the rejection passes on the SDK's own reason text.
                CallbackUtil.onCallback(-8,rejectReason, jsCallback);
            }

            @Override
            public void onTimeOut() {
                CallbackUtil.onCallback(-9,"onTimeOut",jsCallback);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                CallbackUtil.onCallback(errorCode,errorMsg,jsCallback);
            }
        });
    }

    @UniJSMethod
    public void responseRoomPK(String roomId,boolean agree,String reason,JSCallback jsCallback) {
        // Synchronous, like responseJoinAnchor: JS gets the SDK's Integer as it is, or nothing if
        // no callback is given.
        Integer result = getMLVB().responseRoomPK(roomId,agree,reason);

        if (jsCallback != null) {
            jsCallback.invoke(result);
        }
    }

    @UniJSMethod
    public void quitRoomPK(final JSCallback jsCallback) {
        getMLVB().quitRoomPK(new IMLVBLiveRoomListener.QuitRoomPKCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                CallbackUtil.onCallback(errorCode,errorMsg,jsCallback);
            }

            @Override
            public void onSuccess() {
                CallbackUtil.onCallback(0,null,jsCallback);
            }
        });
    }

    @UniJSMethod
    public void startLocalPreview(boolean frontCamera) {
        // Only the camera choice comes from JS; the second SDK argument is always null here.
        getMLVB().startLocalPreview(frontCamera,null);
    }

    @UniJSMethod
    public void stopLocalPreview() {
        getMLVB().stopLocalPreview();
    }

    @UniJSMethod
    public void startRemoteView(JSONObject anchorInfo, final JSCallback jsCallback) {

        // The anchor is built from the JS object by field name; the same conversion is used in
        // stopRemoteView.
        AnchorInfo info = JSON.toJavaObject(anchorInfo, AnchorInfo.class);

        // The play callback is built by the shared factory below, so this module and the view
        // report playback the same way.
        getMLVB().startRemoteView(info, null, createPlayCallback(jsCallback));
    }

    /** Also used by TXMLVBLiveRoomView, whose remote views report the same way. */
    static IMLVBLiveRoomListener.PlayCallback createPlayCallback(final JSCallback jsCallback) {
        // One JS callback receives the begin, error and every play event of a remote stream, so
        // each call is tagged with its event name as the first argument and JS tells the calls
        // apart by that name.
        return new IMLVBLiveRoomListener.PlayCallback() {
            @Override
            public void onBegin() {
                CallbackUtil.onKeepAliveCallback("onBegin",null,jsCallback);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The error is packed as {errCode, errInfo} instead of the code-and-message form
                // used by onCallback.
                JSONObject errinfo = new JSONObject();
                errinfo.put("errCode",errorCode);
                errinfo.put("errInfo",errorMsg);
                CallbackUtil.onKeepAliveCallback("onError",errinfo,jsCallback);
            }

            @Override
            public void onEvent(int event, Bundle param) {

                JSONObject eventInfo = new JSONObject();
                eventInfo.put("event",event);
                // ConvertUtil turns the Bundle into data that can go into the JSONObject for JS,
                // since the Bundle itself is an Android type.
                eventInfo.put("param",ConvertUtil.convertBundle(param));
                CallbackUtil.onKeepAliveCallback("onEvent",eventInfo,jsCallback);
            }
        };
    }

    @UniJSMethod
    public void stopRemoteView(JSONObject anchorInfo) {

        // Converted the same way as in startRemoteView.
        AnchorInfo info = JSON.toJavaObject(anchorInfo, AnchorInfo.class);

        getMLVB().stopRemoteView(info);
    }

    @UniJSMethod
    public void startScreenCapture() {
        getMLVB().startScreenCapture();
    }

    @UniJSMethod
    public void stopScreenCapture() {
        getMLVB().stopScreenCapture();
    }

    @UniJSMethod
    public void muteLocalAudio(boolean mute) {
        getMLVB().muteLocalAudio(mute);
    }

    @UniJSMethod
    public void muteRemoteAudio(String userId, boolean mute) {
        getMLVB().muteRemoteAudio(userId,mute);
    }

    @UniJSMethod
    public void muteAllRemoteAudio(boolean mute) {
        getMLVB().muteAllRemoteAudio(mute);
    }

    @UniJSMethod
    public void switchCamera() {
        getMLVB().switchCamera();
    }

    @UniJSMethod
    public void setZoom(int distance, JSCallback jsCallback) {
        // The SDK's Boolean result goes to JS through invoke as it is; with no callback it is
        // dropped. enableTorch, playBGM and getBGMDuration answer in the same way.
        Boolean result = getMLVB().setZoom(distance);

        if (jsCallback != null) {
            jsCallback.invoke(result);
        }
    }

    @UniJSMethod
    public void enableTorch(boolean enable, JSCallback jsCallback) {
        Boolean result = getMLVB().enableTorch(enable);

        if (jsCallback != null) {
            jsCallback.invoke(result);
        }
    }

    @UniJSMethod
    public void setCameraMuteImage(String filename) {
        // The file name is turned into a Bitmap by ConvertUtil before the SDK call; setFilter and
        // setWatermark do the same.
        getMLVB().setCameraMuteImage(ConvertUtil.convertToBitmap(filename));
    }

    @UniJSMethod
    public void setFilter(String filename) {
        getMLVB().setFilter(ConvertUtil.convertToBitmap(filename));
    }

    @UniJSMethod
    public void setFilterConcentration(float value) {
        getMLVB().setFilterConcentration(value);
    }

    @UniJSMethod
    public void setWatermark(String filename,float x,float y,float width) {
        // x, y and width go to the SDK unchanged; no range check is done here.
        getMLVB().setWatermark(ConvertUtil.convertToBitmap(filename),x,y,width);
    }

    @UniJSMethod
    public void setGreenScreenFile(String path) {
        getMLVB().setGreenScreenFile(path);
    }

    @UniJSMethod
    public void setExposureCompensation(float value) {
        getMLVB().setExposureCompensation(value);
    }

    // MARK: - beauty

    @UniJSMethod
    public void setBeautyStyle(int style) {
        // Each beauty setter asks the SDK for its beauty manager on every call and passes the JS
        // value unchanged, with no range check in this module.
        getMLVB().getBeautyManager().setBeautyStyle(style);
    }

    @UniJSMethod
    public void setBeautyLevel(int level) {
        getMLVB().getBeautyManager().setBeautyLevel(level);
    }

    @UniJSMethod
    public void setWhitenessLevel(int level) {
        getMLVB().getBeautyManager().setWhitenessLevel(level);
    }

    @UniJSMethod
    public void setRuddyLevel(int level) {
        getMLVB().getBeautyManager().setRuddyLevel(level);
    }

    @UniJSMethod
    public void setEyeScaleLevel(int level) {
        getMLVB().getBeautyManager().setEyeScaleLevel(level);
    }

    @UniJSMethod
    public void setFaceSlimLevel(int level) {
        getMLVB().getBeautyManager().setFaceSlimLevel(level);
    }

    @UniJSMethod
    public void setFaceVLevel(int level) {
        getMLVB().getBeautyManager().setFaceVLevel(level);
    }

    @UniJSMethod
    public void setChinLevel(int level) {
        getMLVB().getBeautyManager().setChinLevel(level);
    }

    @UniJSMethod
    public void setFaceShortLevel(int level) {
        getMLVB().getBeautyManager().setFaceShortLevel(level);
    }

    @UniJSMethod
    public void setNoseSlimLevel(int level) {
        getMLVB().getBeautyManager().setNoseSlimLevel(level);
    }

    @UniJSMethod
    public void setEyeLightenLevel(int level) {
        getMLVB().getBeautyManager().setEyeLightenLevel(level);
    }

    @UniJSMethod
    public void setToothWhitenLevel(int level) {
        getMLVB().getBeautyManager().setToothWhitenLevel(level);
    }

    @UniJSMethod
    public void setWrinkleRemoveLevel(int level) {
        getMLVB().getBeautyManager().setWrinkleRemoveLevel(level);
    }

    @UniJSMethod
    public void setPounchRemoveLevel(int level) {
        getMLVB().getBeautyManager().setPounchRemoveLevel(level);
    }

    @UniJSMethod
    public void setSmileLinesRemoveLevel(int level) {
        getMLVB().getBeautyManager().setSmileLinesRemoveLevel(level);
    }

    @UniJSMethod
    public void setForeheadLevel(int level) {
        getMLVB().getBeautyManager().setForeheadLevel(level);
    }

    @UniJSMethod
    public void setEyeDistanceLevel(int level) {
        getMLVB().getBeautyManager().setEyeDistanceLevel(level);
    }

    @UniJSMethod
    public void setEyeAngleLevel(int level) {
        getMLVB().getBeautyManager().setEyeAngleLevel(level);
    }

    @UniJSMethod
    public void setMouthShapeLevel(int level) {
        getMLVB().getBeautyManager().setMouthShapeLevel(level);
    }

    @UniJSMethod
    public void setNoseWingLevel(int level) {
        getMLVB().getBeautyManager().setNoseWingLevel(level);
    }

    @UniJSMethod
    public void setNosePositionLevel(int level) {
        getMLVB().getBeautyManager().setNosePositionLevel(level);
    }

    @UniJSMethod
    public void setLipsThicknessLevel(int level) {
        getMLVB().getBeautyManager().setLipsThicknessLevel(level);
    }

    @UniJSMethod
    public void setFaceBeautyLevel(int level) {
        getMLVB().getBeautyManager().setFaceBeautyLevel(level);
    }

    @UniJSMethod
    public void setMotionTmpl(String tmplName, String tmplDir) {
        // The template path is tmplDir, a slash and tmplName: "res/motion" and "cat" give
        // "res/motion/cat". A tmplDir that already ends in "/" produces a double slash.
        getMLVB().getBeautyManager().setMotionTmpl(tmplDir+"/"+tmplName);
    }

    @UniJSMethod
    public void setMotionMute(boolean mute) {
        getMLVB().getBeautyManager().setMotionMute(mute);
    }

    @UniJSMethod
    public void sendRoomTextMsg(String message, final JSCallback jsCallback) {
        // Goes to the room through the SDK's sendRoomTextMsg, with no recipient argument.
        getMLVB().sendRoomTextMsg(message, new IMLVBLiveRoomListener.SendRoomTextMsgCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                CallbackUtil.onCallback(errorCode,errorMsg,jsCallback);
            }

            @Override
            public void onSuccess() {
                CallbackUtil.onCallback(0,null,jsCallback);
            }
        });
    }

    /**
     * Takes an extra toUserId and goes through jy_sendRoomTextMsg instead of sendRoomTextMsg. The
     * bridge finds methods by name alone, so this form has a name of its own.
     */
    @UniJSMethod
    public void sendRoomTextMsgToUser(String toUserId, String message, final JSCallback jsCallback) {
        // The recipient id is passed to the SDK first, before the message.
        getMLVB().jy_sendRoomTextMsg(toUserId, message, new IMLVBLiveRoomListener.SendRoomTextMsgCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                CallbackUtil.onCallback(errorCode,errorMsg,jsCallback);
            }

            @Override
            public void onSuccess() {
                CallbackUtil.onCallback(0,null,jsCallback);
            }
        });
    }

    @UniJSMethod
    public void sendRoomCustomMsg(String cmd, String message, final JSCallback jsCallback) {
        // Same callback pattern as sendRoomTextMsg: 0 on success, the SDK's code and message on
        // error.
        getMLVB().sendRoomCustomMsg(cmd, message, new IMLVBLiveRoomListener.SendRoomCustomMsgCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                CallbackUtil.onCallback(errorCode,errorMsg,jsCallback);
            }

            @Override
            public void onSuccess() {
                CallbackUtil.onCallback(0,null,jsCallback);
            }
        });
    }

    /**
     * Takes an extra toUserId and goes through jy_sendRoomCustomMsg instead of sendRoomCustomMsg.
     * The bridge finds methods by name alone, so this form has a name of its own.
     */
    @UniJSMethod
    public void sendRoomCustomMsgToUser(String toUserId, String cmd, String message, final JSCallback jsCallback) {
        // The recipient id comes first, then cmd and message, in the order the SDK call takes
        // them.
        getMLVB().jy_sendRoomCustomMsg(toUserId,cmd, message, new IMLVBLiveRoomListener.SendRoomCustomMsgCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                CallbackUtil.onCallback(errorCode,errorMsg,jsCallback);
            }

            @Override
            public void onSuccess() {
                CallbackUtil.onCallback(0,null,jsCallback);
            }
        });
    }

    @UniJSMethod
    public void playBGM(String filePath, JSCallback jsCallback) {
        Boolean result = getMLVB().playBGM(filePath);

        if (jsCallback != null) {
            jsCallback.invoke(result);
        }
    }

    @UniJSMethod
    public void stopBGM() {
        getMLVB().stopBGM();
    }

    @UniJSMethod
    public void pauseBGM() {
        getMLVB().pauseBGM();
    }

    @UniJSMethod
    public void resumeBGM() {
        getMLVB().resumeBGM();
    }

    @UniJSMethod
    public void getBGMDuration(String filePath,JSCallback jsCallback) {
        // The duration is whatever Integer the SDK returns for that file; it goes to JS unchanged.
        Integer result = getMLVB().getBGMDuration(filePath);

        if (jsCallback != null) {
            jsCallback.invoke(result);
        }
    }

    @UniJSMethod
    public void setMicVolumeOnMixing(int value) {
        // The volume value is passed to the SDK unchanged; setBGMVolume, setReverbType,
        // setVoiceChangerType and setBGMPitch pass theirs the same way.
        getMLVB().setMicVolumeOnMixing(value);
    }

    @UniJSMethod
    public void setBGMVolume(int value) {
        getMLVB().setBGMVolume(value);
    }

    @UniJSMethod
    public void setReverbType(int type) {
        getMLVB().setReverbType(type);
    }

    @UniJSMethod
    public void setVoiceChangerType(int type) {
        getMLVB().setVoiceChangerType(type);
    }

    @UniJSMethod
    public void setBGMPitch(float value) {
        getMLVB().setBGMPitch(value);
    }

    @Override
    public void destroy() {
        // When the module is destroyed only its own event callback is detached, through
        // removeListener; the SDK still has the manager as its listener.
        removeListener();
    }

    private MLVBLiveRoom getMLVB() {
        // Every module method goes through this call. It asks MLVBLiveRoom.sharedInstance for the
        // SDK object using the context of the Weex instance this module belongs to, so it needs
        // mWXSDKInstance to be set.
        return MLVBLiveRoom.sharedInstance(mWXSDKInstance.getContext());
    }

    public void setBeauty() {}
}
