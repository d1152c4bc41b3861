/*
 * Exercises the live-pusher plug-in through its module and its component, and reads state back
 * from the TXLivePusher that the manager hands out. Calls through the module and the component
 * alternate within one test, so a state changed through one is seen by the other. Most features
 * are checked twice: once before pushing or previewing, when they answer -1 or false, and once
 * afterward.
 */
package com.valvotia.txmlvbsdkwx.pusher;

import com.tencent.rtmp.TXLivePusher;
import com.valvotia.txmlvbsdkwx.PluginTestBase;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PusherTest extends PluginTestBase {
    private static final String URL = "rtmp://127.0.0.1/live/a";

    private TXLivePusher pusher() {
        // This is the pusher both entry points drive; assertions read its state directly instead
        // of through plug-in replies.
        return TXSmartPusherManager.getInstance().getTXLivePusher();
    }

    @Test
    public void job9_cameraPreviewInTheComponent() throws Exception {
        TXSmartPusherComponent component = component(TXSmartPusherComponent.class);
        Answers answers = new Answers();
        component.startCameraPreview();
        assertTrue(pusher().isPreviewing());
        component.snapshot(answers);
        assertEquals(0, answers.lastJson().getIntValue("code"));
        // During preview, the snapshot file is non-empty.
        assertTrue(new File(answers.lastJson().getString("data")).length() > 0);
        component.stopCameraPreview(true);
        assertFalse(pusher().isPreviewing());
        // Once the preview stops, a snapshot through the module answers -1.
        module(TXSmartPusherModule.class).snapshot(answers);
        assertEquals(-1, answers.lastJson().getIntValue("code"));
    }

    @Test
    public void job10_pushAndEventsThroughModuleAndComponent() throws Exception {
        TXSmartPusherModule module = module(TXSmartPusherModule.class);
        TXSmartPusherComponent component = component(TXSmartPusherComponent.class);
        Answers listener = new Answers(), answers = new Answers();
        component.setConfig(com.alibaba.fastjson.JSONObject.parseObject("{\"videoFPS\": 20}"));
        module.setPushListener(listener);
        component.startPusher("http://x", answers);
        // The http address is refused with -1 and emits no push event.
        assertEquals(-1, answers.last());
        assertTrue(listener.kept.isEmpty());
        module.startPusher(URL, answers);
        assertEquals(0, answers.last());
        assertEquals("onPushEvent", listener.event(0).getString("type"));
        // The first push event after a good start carries code 1002.
        assertEquals(1002, listener.event(0).getJSONObject("data").getIntValue("event"));
        component.pausePusher();
        module.isPushing(answers);
        // While paused, isPushing answers false; after resumePusher it answers true again.
        assertEquals(false, answers.last());
        module.resumePusher();
        component.startScreenCapture();
        component.isPushing(answers);
        assertEquals(true, answers.last());
        assertTrue(pusher().isScreenCapture());
        module.stopScreenCapture();
        // Screen capture is toggled through the module and the component and read from the pusher.
        assertFalse(pusher().isScreenCapture());
        component.stopPusher();
        module.isPushing(answers);
        assertEquals(false, answers.last());
    }

    @Test
    public void job11_beautyFiltersGreenScreenAndMotion() throws Exception {
        TXSmartPusherModule module = module(TXSmartPusherModule.class);
        TXSmartPusherComponent component = component(TXSmartPusherComponent.class);
        Answers answers = new Answers();
        module.setBeautyStyle(2);
        component.setFaceSlimLevel(6);
        module.setLipsThicknessLevel(3);
        component.setMotionTmpl("cat", "/sdcard/motion");
        module.setMotionMute(true);
        // Setters split between the module and the component land in one beauty manager; the
        // motion template is stored as the directory joined with the name.
        assertEquals(2, pusher().getBeautyManager().get("BeautyStyle"));
        assertEquals(6, pusher().getBeautyManager().get("FaceSlimLevel"));
        assertEquals(3, pusher().getBeautyManager().get("LipsThicknessLevel"));
        assertEquals("/sdcard/motion/cat", pusher().getBeautyManager().get("MotionTmpl"));
        module.setFilter(wav(1).getPath());
        module.setFilterStrength(0.5f);
        component.setGreenScreenFile("/no/such.mp4", answers);
        // A missing green-screen file answers false, and an existing one answers true.
        assertEquals(false, answers.last());
        module.setGreenScreenFile(wav(1).getPath(), answers);
        assertEquals(true, answers.last());
    }

    @Test
    public void job12_cameraControls() throws Exception {
        TXSmartPusherModule module = module(TXSmartPusherModule.class);
        TXSmartPusherComponent component = component(TXSmartPusherComponent.class);
        Answers answers = new Answers();
        module.turnOnFlashLight(true, answers);
        // The flash is refused on the starting camera and accepted after switchCamera.
        assertEquals(false, answers.last());
        component.switchCamera();
        component.turnOnFlashLight(true, answers);
        assertEquals(true, answers.last());
        module.getMaxZoom(answers);
        // The maximum zoom is the limit: one step above answers false, and the maximum itself
        // answers true.
        int max = (Integer) answers.last();
        component.setZoom(max + 1, answers);
        assertEquals(false, answers.last());
        module.setZoom(max, answers);
        assertEquals(true, answers.last());
        component.setMirror(true, answers);
        assertEquals(true, answers.last());
    }

    @Test
    public void job13_backgroundMusicAndVoice() throws Exception {
        TXSmartPusherModule module = module(TXSmartPusherModule.class);
        TXSmartPusherComponent component = component(TXSmartPusherComponent.class);
        Answers answers = new Answers(), notify = new Answers();
        String music = wav(1500).getPath();
        module.getMusicDuration(music, answers);
        // The duration matches the length passed to wav, 1500; a missing file answers -1.
        assertEquals(1500, answers.last());
        component.getMusicDuration("/no/such.wav", answers);
        assertEquals(-1, answers.last());
        component.playBGM("/no/such.wav", answers, notify);
        // A missing file fails to play, while a real one answers true and sends onBGMStart to
        // `notify`.
        assertEquals(false, answers.last());
        module.playBGM(music, answers, notify);
        assertEquals(true, answers.last());
        assertEquals("onBGMStart", notify.event(0).getString("type"));
        component.resumeBGM(answers);
        // Resume without a pause answers false, and after pauseBGM it answers true.
        assertEquals(false, answers.last());
        module.pauseBGM(answers);
        component.resumeBGM(answers);
        assertEquals(true, answers.last());
        component.stopBGM(answers);
        // Stopping sends onBGMComplete, and a second stop answers false.
        assertEquals("onBGMComplete", notify.event(1).getString("type"));
        module.stopBGM(answers);
        assertEquals(false, answers.last());
        module.setBGMVolume(0.5f, answers);
        component.setMicVolume(0.8f, answers);
        // Only the mic volume reply is checked.
        assertEquals(true, answers.last());
    }

    @Test
    public void job14_recordWhilePushing() throws Exception {
        TXSmartPusherComponent component = component(TXSmartPusherComponent.class);
        Answers events = new Answers(), answers = new Answers();
        component.setVideoRecordListener(events);
        String path = new File(activity.getCacheDir(), "push.mp4").getPath();
        component.startRecord(path, answers);
        // Recording before pushing answers -1.
        assertEquals(-1, answers.last());
        component.startPusher(URL, null);
        component.startRecord(path, answers);
        assertEquals(0, answers.last());
        component.stopRecord(answers);
        // The path given to startRecord comes back in the last record event.
        assertEquals(path, events.event(events.kept.size() - 1).getJSONObject("data").getString("videoPath"));
    }

    @Test
    public void job15_messageToViewersOnlyWhilePushing() throws Exception {
        TXSmartPusherModule module = module(TXSmartPusherModule.class);
        Answers answers = new Answers();
        module.sendMessageEx("hi", answers);
        // Before pushing, the message is refused with false; while pushing, it answers true.
        assertEquals(false, answers.last());
        module.startPusher(URL, null);
        component(TXSmartPusherComponent.class).sendMessageEx("hi", answers);
        assertEquals(true, answers.last());
    }
}
