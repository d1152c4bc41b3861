/*
 * Drives the live-room plug-in module and component against a second room client in the same
 * process, and checks what reaches the script side. Before each test, alice signs in through the
 * module, with `events` gathering listener pushes and `answers` gathering callback replies. A
 * separate MLVBLiveRoom signs in as bob, and its listener and callbacks write lines into `bobLog`.
 * Tests act from one side and assert on the other, by reading the last event type, the `code` of
 * the last JSON reply, or a line prefix in bob's log. Many steps depend on order, such as having a
 * room before sending messages or setting frames before the component places its views.
 */
package com.valvotia.txmlvbsdkwx.mlvb;

import android.os.Looper;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.mlvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.mlvb.liveroom.MLVBLiveRoom;
import com.tencent.liteav.mlvb.liveroom.roomutil.commondef.LoginInfo;
import com.valvotia.txmlvbsdkwx.PluginTestBase;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveRoomTest extends PluginTestBase {
    private TXMLVBLiveRoomModule room;
    /**
     * `events` is the module's listener and `answers` is the reply sink of nearly every call, so
     * the newest entry of each is the latest push or reply. JUnit builds a new test instance per
     * test, so both start empty each time.
     */
    private final Answers events = new Answers(), answers = new Answers();
    /** Another user of the room service, with what its listener and callbacks got. */
    private MLVBLiveRoom bob;
    /**
     * Filled by bob's recorders and searched by prefix in bobGot, so an assertion needs only the
     * start of a line.
     */
    private final List<String> bobLog = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        room = module(TXMLVBLiveRoomModule.class);
        room.setListener(events);
        room.login(JSONObject.parseObject("{\"userID\": \"alice\", \"userName\": \"Alice\"}"), answers);
        bob = new MLVBLiveRoom(activity);
        bob.setListener(recorder(IMLVBLiveRoomListener.class, bobLog));
        LoginInfo info = new LoginInfo();
        info.userID = "bob";
        bob.login(info, recorder(IMLVBLiveRoomListener.LoginCallback.class, bobLog));
    }

    private String lastEvent() {
        // With no events kept the index is -1, so call this only after at least one event has
        // arrived.
        return events.event(events.kept.size() - 1).getString("type");
    }

    private int code() {
        // fastjson's getIntValue gives 0 for a missing key, so a 0 here can also mean a reply
        // without `code`.
        return answers.lastJson().getIntValue("code");
    }

    private boolean bobGot(String line) {
        // Matches any earlier line too, so a line logged in a previous step still counts.
        return bobLog.stream().anyMatch(l -> l.startsWith(line));
    }

    private void bobCreates(String roomID) {
        // Bob's room gets empty room info; the outcome goes to `bobLog`.
        bob.createRoom(roomID, "", recorder(IMLVBLiveRoomListener.CreateRoomCallback.class, bobLog));
    }

    @Test
    public void job16_roomEventsReachJsUntilRemoved() {
        room.createRoom("a", "", answers);
        bob.enterRoom("a", null, recorder(IMLVBLiveRoomListener.EnterRoomCallback.class, bobLog));
        // Bob entering alice's room reaches JS as onAudienceEnter, with bob's userID in
        // `audienceInfo`.
        assertEquals("onAudienceEnter", lastEvent());
        assertEquals("bob", events.event(0).getJSONObject("data").getJSONObject("audienceInfo").getString("userID"));
        // With the listener removed, bob's exit produces no event.
        room.removeListener();
        bob.exitRoom(recorder(IMLVBLiveRoomListener.ExitRoomCallback.class, bobLog));
        room.setListener(events);
        // destroy() runs after the listener is set again, so the re-entry below must still not
        // reach `events`.
        room.destroy();
        bob.enterRoom("a", null, recorder(IMLVBLiveRoomListener.EnterRoomCallback.class, bobLog));
        // Only the first onAudienceEnter is kept: neither the exit nor the later enter got
        // through.
        assertEquals(1, events.kept.size());
    }

    @Test
    public void job17_signInAndProfile() {
        // This is the reply to the login in signIn.
        assertEquals(0, code());
        // An empty userID is refused with -1.
        room.login(JSONObject.parseObject("{\"userID\": \"\"}"), answers);
        assertEquals(-1, code());
        room.setSelfProfile("Al", "https://pic.example/al.png");
        room.createRoom("a", "", answers);
        room.sendRoomTextMsg("hi", answers);
        // The profile set after login names the sender in room messages, as the first event's
        // userName shows.
        assertEquals("Al", events.event(0).getJSONObject("data").getString("userName"));
        room.exitRoom(answers);
        room.logout();
        // After logout, creating a room fails with -1, so logout drops the sign-in.
        room.createRoom("a2", "", answers);
        assertEquals(-1, code());
    }

    @Test
    public void job18_setLiverFramesKeepsOnlyPositiveValuesAndFramesKeyReplacesTheList() {
        TXMLVBLiveRoomManager layout = TXMLVBLiveRoomManager.getInstance();
        // Worked trace: the first call sets width 320, height 180, x 5 and two frames; the empty
        // `{}` frame still counts.
        room.setLiverFrames(JSONObject.parseObject("{\"mainStreamWidth\": 320, \"mainStreamHeight\": 180, \"mainStreamX\": 5,"
                + " \"frames\": [{\"x\": 1, \"y\": 2, \"width\": 3, \"height\": 4}, {}]}"));
        // Here width 0 and x -3 are ignored, so 320 and 5 stay; y 7 and the mainFrame width 90 are
        // taken.
        room.setLiverFrames(JSONObject.parseObject("{\"mainStreamWidth\": 0, \"mainStreamX\": -3, \"mainStreamY\": 7,"
                + " \"mainFrame\": {\"x\": 1, \"width\": 90}}"));
        assertEquals(320, layout.mainStreamWidth);
        assertEquals(180, layout.mainStreamHeight);
        assertEquals(5, layout.mainStreamX);
        assertEquals(7, layout.mainStreamY);
        assertEquals(90, layout.mainFrame.width);
        assertEquals(2, layout.liveFrames.size());
        assertEquals(4, layout.liveFrames.get(0).height);
        // A null `frames` empties the list rather than keeping the old one.
        room.setLiverFrames(JSONObject.parseObject("{\"frames\": null}"));
        assertTrue(layout.liveFrames.isEmpty());
    }

    @Test
    public void job19_createListEnterAndLeaveRooms() {
        room.createRoom("a", "info", answers);
        // createRoom answers with the room id as data.
        assertEquals("a", answers.lastJson().get("data"));
        // The id is already taken, so bob gets onError.
        bobCreates("a");
        assertTrue(bobGot("onError"));
        // An empty id still creates a room for bob, which brings the list to two rooms.
        bobCreates("");
        room.getRoomList(0, 10, answers);
        assertEquals(2, answers.lastJson().getJSONArray("data").size());
        // Offset 1 skips alice's room and leaves bob's; its generated id is kept for the enter
        // below.
        room.getRoomList(1, 10, answers);
        String bobsRoom = answers.lastJson().getJSONArray("data").getJSONObject(0).getString("roomID");
        assertEquals("bob", answers.lastJson().getJSONArray("data").getJSONObject(0).getString("roomCreator"));
        // Bob leaves his own room so that he can join alice's as audience.
        bob.exitRoom(recorder(IMLVBLiveRoomListener.ExitRoomCallback.class, bobLog));
        bob.enterRoom("a", null, recorder(IMLVBLiveRoomListener.EnterRoomCallback.class, bobLog));
        room.getAudienceList("a", answers);
        assertEquals("bob", answers.lastJson().getJSONArray("data").getJSONObject(0).getString("userID"));
        // Alice's exit as creator ends room a, which bob hears as onRoomDestroy.
        room.exitRoom(answers);
        assertEquals(0, code());
        assertTrue(bobGot("onRoomDestroy a"));
        // A second exit, with no room left, answers -1.
        room.exitRoom(answers);
        assertEquals(-1, code());
        // Bob's room ended when he, its creator, exited, so entering it fails.
        room.enterRoom(bobsRoom, answers);
        assertEquals(-1, code());
    }

    @Test
    public void job20_customInfoFieldOperations() {
        room.getCustomInfo(answers);
        // Without a room, reading custom info fails.
        assertEquals(-1, code());
        room.createRoom("a", "", answers);
        // Worked trace: op 0 stores the string "t". Op 1 adds, from 0 when the field is absent, so
        // likes go 3 then 5, and op 2 subtracts 1, giving 4.
        room.setCustomInfo(0, "title", "t", answers);
        room.setCustomInfo(1, "likes", 3, answers);
        room.setCustomInfo(1, "likes", 2, answers);
        room.setCustomInfo(2, "likes", 1, answers);
        // Op 1 also takes a double on an absent field, giving 0.5.
        room.setCustomInfo(1, "ratio", 0.5, answers);
        assertEquals(0, code());
        // Adding to the string field is refused with -1, and "t" stays unchanged.
        room.setCustomInfo(1, "title", 1, answers);
        assertEquals(-1, code());
        room.getCustomInfo(answers);
        JSONObject info = answers.lastJson().getJSONObject("data");
        assertEquals("t", info.get("title"));
        assertEquals(4, info.getIntValue("likes"));
        assertEquals(0.5, info.getDoubleValue("ratio"), 0);
    }

    @Test
    public void job21_coAnchoring() {
        bobCreates("b");
        // Alice joins bob's room as audience and asks to co-anchor; bob's line shows her profile
        // as JSON and then her reason.
        room.enterRoom("b", answers);
        room.requestJoinAnchor("let me in", answers);
        assertTrue(bobGot("onRequestJoinAnchor {\"userID\":\"alice\",\"userName\":\"Alice\"} let me in"));
        // Bob's accept returns 0, and alice's reply is code 0 with data onAccept.
        assertEquals(0, bob.responseJoinAnchor("alice", true, ""));
        assertEquals(JSONObject.parseObject("{\"code\": 0, \"data\": \"onAccept\"}"), answers.last());
        // Answering again, with no request pending, returns -1.
        assertEquals(-1, bob.responseJoinAnchor("alice", true, ""));
        room.requestJoinAnchor("again", answers);
        bob.responseJoinAnchor("alice", false, "no");
        // A refusal reaches alice as code -8.
        assertEquals(-8, code());
        room.requestJoinAnchor("later", answers);
        // Left unanswered, the request times out: after the main looper advances 10 seconds, the
        // reply is -9.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(-9, code());
        // Joining announces alice to bob; one quit answers 0 and sends onAnchorExit, and a second
        // quit answers -1.
        room.joinAnchor(answers);
        assertTrue(bobGot("onAnchorEnter"));
        room.quitJoinAnchor(answers);
        assertEquals(0, code());
        assertTrue(bobGot("onAnchorExit"));
        room.quitJoinAnchor(answers);
        assertEquals(-1, code());

        // The roles are reversed here: alice owns room a and bob, as audience, asks her.
        room.exitRoom(answers);
        bob.exitRoom(recorder(IMLVBLiveRoomListener.ExitRoomCallback.class, bobLog));
        room.createRoom("a", "", answers);
        bob.enterRoom("a", null, recorder(IMLVBLiveRoomListener.EnterRoomCallback.class, bobLog));
        bob.requestJoinAnchor("me", recorder(IMLVBLiveRoomListener.RequestJoinAnchorCallback.class, bobLog));
        assertEquals("onRequestJoinAnchor", lastEvent());
        room.responseJoinAnchor("bob", true, "", answers);
        // The module-side response answers a bare 0, not a JSON object.
        assertEquals(0, answers.last());
        bob.joinAnchor(recorder(IMLVBLiveRoomListener.JoinAnchorCallback.class, bobLog));
        // The kick tells bob onKickoutJoinAnchor and gives alice onAnchorExit.
        room.kickoutJoinAnchor("bob");
        assertTrue(bobGot("onKickoutJoinAnchor"));
        assertEquals("onAnchorExit", lastEvent());
    }

    @Test
    public void job22_pkBetweenRooms() {
        room.createRoom("a", "", answers);
        bobCreates("b");
        room.requestRoomPK("b", answers);
        assertTrue(bobGot("onRequestRoomPK"));
        // A refusal arrives as code -8, with bob's reason as data.
        bob.responseRoomPK("alice", false, "busy");
        assertEquals("busy", answers.lastJson().get("data"));
        assertEquals(-8, code());
        room.requestRoomPK("b", answers);
        bob.responseRoomPK("alice", true, "");
        // An acceptance answers with bob's user info as data.
        assertEquals("bob", answers.lastJson().getJSONObject("data").getString("userID"));
        room.quitRoomPK(answers);
        assertEquals(0, code());
        assertTrue(bobGot("onQuitRoomPK"));
        // A second quit, with no PK running, answers -1.
        room.quitRoomPK(answers);
        assertEquals(-1, code());
        bob.requestRoomPK("a", recorder(IMLVBLiveRoomListener.RequestRoomPKCallback.class, bobLog));
        assertEquals("onRequestRoomPK", lastEvent());
        // Alice's accept answers a bare 0 and sends bob her accelerateURL for room a and user
        // alice.
        room.responseRoomPK("bob", true, "", answers);
        assertEquals(0, answers.last());
        assertTrue(bobGot("onAccept {\"accelerateURL\":\"rtmp://live/a/alice\""));
    }

    @Test
    public void job23_remoteAnchorsPlay() {
        Answers play = new Answers();
        bobCreates("b");
        room.enterRoom("b", answers);
        room.startLocalPreview(true);
        room.getRoomList(0, 1, answers);
        // The first pusher of the first listed room is bob's entry, which is passed as the anchor
        // to play.
        JSONObject anchor = answers.lastJson().getJSONArray("data").getJSONObject(0).getJSONArray("pushers").getJSONObject(0);
        room.startRemoteView(anchor, play);
        // The play callback gets onBegin first and then a player event with code 2004.
        assertEquals("onBegin", play.event(0).getString("type"));
        assertEquals(2004, play.event(1).getJSONObject("data").getIntValue("event"));
        room.stopRemoteView(anchor);
        // An anchor with only a userID, unlike the listed entry, ends in onError as the third
        // entry on `play`.
        room.startRemoteView(JSONObject.parseObject("{\"userID\": \"bob\"}"), play);
        assertEquals("onError", play.event(2).getString("type"));
        room.stopLocalPreview();
    }

    @Test
    public void job24_roomMessagesToAllAndToOne() {
        room.createRoom("a", "", answers);
        bob.enterRoom("a", null, recorder(IMLVBLiveRoomListener.EnterRoomCallback.class, bobLog));
        room.sendRoomTextMsg("hi all", answers);
        assertEquals("onRecvRoomTextMsg", lastEvent());
        // Bob's line holds the room, sender id, sender name, a null field and then the text.
        assertTrue(bobGot("onRecvRoomTextMsg a alice Alice null hi all"));
        room.sendRoomTextMsgToUser("bob", "psst", answers);
        assertTrue(bobGot("onRecvRoomTextMsg a alice Alice null psst"));
        room.sendRoomCustomMsg("like", "1", answers);
        assertEquals("onRecvRoomCustomMsg", lastEvent());
        room.sendRoomCustomMsgToUser("bob", "gift", "rose", answers);
        assertTrue(bobGot("onRecvRoomCustomMsg a alice Alice null gift rose"));
        assertEquals(0, code());
        // The three events are bob's entry and the two broadcasts; messages sent to one user are
        // not echoed back to alice.
        assertEquals(3, events.kept.size());
        room.sendRoomCustomMsgToUser("nobody", "gift", "rose", answers);
        // Sending to a user who is not in the room answers -1.
        assertEquals(-1, code());
        // The bridge finds a method by its name alone, so each form needs a name of its own.
        Set<String> names = new HashSet<>();
        for (Method method : TXMLVBLiveRoomModule.class.getMethods())
            assertTrue(method.getName(), !method.isAnnotationPresent(UniJSMethod.class) || names.add(method.getName()));
    }

    @Test
    public void job25_cameraAudioAndScreen() {
        room.enableTorch(true, answers);
        // The torch is refused on the starting camera and accepted after switchCamera.
        assertEquals(false, answers.last());
        room.switchCamera();
        room.enableTorch(true, answers);
        assertEquals(true, answers.last());
        room.setZoom(9, answers);
        // Zoom 9 is refused while 2 is accepted.
        assertEquals(false, answers.last());
        room.setZoom(2, answers);
        assertEquals(true, answers.last());
        // These calls have no result and are checked only for not throwing.
        room.startScreenCapture();
        room.muteLocalAudio(true);
        room.muteRemoteAudio("bob", true);
        room.muteAllRemoteAudio(false);
        room.setExposureCompensation(0.5f);
        room.stopScreenCapture();
    }

    @Test
    public void job26_picturesAndBeauty() throws Exception {
        String picture = wav(1).getPath();
        // The path of the file from wav(1) is passed to every picture setter.
        room.setCameraMuteImage(picture);
        room.setFilter(picture);
        room.setFilterConcentration(0.5f);
        room.setWatermark(picture, 0.1f, 0.1f, 0.2f);
        room.setGreenScreenFile(picture);
        room.setBeautyStyle(1);
        room.setWhitenessLevel(7);
        room.setMotionTmpl("cat", "/sdcard/motion");
        room.setMotionMute(true);
        // Beauty values set through the module land in the shared room instance's beauty manager;
        // the motion template is stored as the directory joined with the name.
        TXBeautyManager beauty = MLVBLiveRoom.sharedInstance(activity).getBeautyManager();
        assertEquals(1, beauty.get("BeautyStyle"));
        assertEquals(7, beauty.get("WhitenessLevel"));
        assertEquals("/sdcard/motion/cat", beauty.get("MotionTmpl"));
    }

    @Test
    public void job27_backgroundMusicAndVoice() throws Exception {
        String music = wav(2000).getPath();
        room.getBGMDuration(music, answers);
        // The reported duration matches the length passed to wav, 2000.
        assertEquals(2000, answers.last());
        room.playBGM("/no/such.wav", answers);
        // A missing file fails to play.
        assertEquals(false, answers.last());
        room.playBGM(music, answers);
        assertEquals(true, answers.last());
        // These calls have no result and are checked only for not throwing.
        room.pauseBGM();
        room.resumeBGM();
        room.setMicVolumeOnMixing(80);
        room.setBGMVolume(50);
        room.setReverbType(2);
        room.setVoiceChangerType(1);
        room.setBGMPitch(0.5f);
        room.stopBGM();
    }

    @Test
    public void job28_componentLaysOutVideosByTheFrames() throws Exception {
        // The frames are set before the component exists: the local preview takes mainFrame (x 10,
        // width 100), and remote views take `frames` in order.
        room.setLiverFrames(JSONObject.parseObject("{\"mainFrame\": {\"x\": 10, \"y\": 20, \"width\": 100, \"height\": 50},"
                + " \"frames\": [{\"x\": 0, \"y\": 0, \"width\": 90, \"height\": 60}, {\"x\": 200, \"y\": 0, \"width\": 90, \"height\": 60}]}"));
        TXMLVBLiveRoomComponent component = component(TXMLVBLiveRoomComponent.class);
        TXMLVBLiveRoomView view = component.getHostView();
        component.startLocalPreview(true);
        FrameLayout.LayoutParams local = (FrameLayout.LayoutParams) view.getChildAt(0).getLayoutParams();
        assertEquals(10, local.leftMargin);
        assertEquals(100, local.width);
        bobCreates("b");
        component.enterRoom("b", answers);
        assertEquals(0, code());
        // Entering adds child 1, which spans the full width.
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, view.getChildAt(1).getLayoutParams().width);
        Answers play = new Answers();
        component.startRemoteView(JSONObject.parseObject("{\"userID\": \"bob\", \"accelerateURL\": \"rtmp://live/b/bob\"}"), play);
        component.startRemoteView(JSONObject.parseObject("{\"userID\": \"carl\", \"accelerateURL\": \"rtmp://live/b/carl\"}"), play);
        assertEquals("onBegin", play.event(2).getString("type"));
        // Carl's view, child 3, takes the second frame, so its left margin is 200.
        assertEquals(200, ((FrameLayout.LayoutParams) view.getChildAt(3).getLayoutParams()).leftMargin);
        // With no argument, both remote views are removed, which leaves the local view and the
        // room child.
        component.stopRemoteView();
        assertEquals(2, view.getChildCount());
        component.exitRoom(answers);
        assertEquals(0, code());
        component.stopLocalPreview();
        // exitRoom removed the room child and stopLocalPreview removed the preview, so no child
        // remains.
        assertEquals(0, view.getChildCount());
        component.enterRoom("nope", answers);
        assertEquals(-1, code());
        // A failed enter adds no child.
        assertFalse(view.getChildCount() > 0);
    }
}
