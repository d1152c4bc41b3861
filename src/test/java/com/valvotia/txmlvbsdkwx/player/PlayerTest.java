/*
 * Exercises the live-player plug-in through both its module and its component, with replies and
 * events gathered in Answers objects. Within one test the two entry points are used in turn, so a
 * state set through one (paused, muted, volume) is read back through the other. Most features are
 * tried first without playback to get the failure reply, and then again after startPlay.
 */
package com.valvotia.txmlvbsdkwx.player;

import com.alibaba.fastjson.JSONObject;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.valvotia.txmlvbsdkwx.PluginTestBase;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class PlayerTest extends PluginTestBase {
    private static final String URL = "rtmp://live/r/a";

    @Test
    public void job2_playAndEventsThroughModuleAndComponent() throws Exception {
        TXSmartPlayerModule module = module(TXSmartPlayerModule.class);
        TXSmartPlayerComponent component = component(TXSmartPlayerComponent.class);
        Answers listener = new Answers(), answers = new Answers();
        module.setConfig(JSONObject.parseObject("{\"cacheTime\": 2}"));
        module.setPlayListener(listener);
        // An empty URL answers -1 and emits no play event.
        module.startPlay("", 0, answers);
        assertEquals(-1, answers.last());
        assertTrue(listener.kept.isEmpty());
        component.startPlay(URL, 0, answers);
        assertEquals(0, answers.last());
        assertEquals("onPlayEvent", listener.event(0).getString("type"));
        // The first play event carries code 2004 and a param map that includes EVT_MSG.
        assertEquals(2004, listener.event(0).getJSONObject("data").getIntValue("event"));
        assertTrue(listener.event(0).getJSONObject("data").getJSONObject("param").containsKey("EVT_MSG"));
        module.pause();
        component.isPlaying(answers);
        // A pause made through the module shows up through the component.
        assertEquals(false, answers.last());
        component.resume();
        module.isPlaying(answers);
        assertEquals(true, answers.last());
        module.switchStream("rtmp://live/r/b", answers);
        assertEquals(0, answers.last());
        component.stopPlay(true, answers);
        module.switchStream(URL, answers);
        // After stopPlay, switching streams answers -1.
        assertEquals(-1, answers.last());
    }

    @Test
    public void jobs3and4_settingsShapeTheVolumeReports() throws Exception {
        TXSmartPlayerModule module = module(TXSmartPlayerModule.class);
        TXSmartPlayerComponent component = component(TXSmartPlayerComponent.class);
        Answers reports = new Answers(), answers = new Answers();
        module.setAudioVolumeEvaluationListener(reports);
        module.enableAudioVolumeEvaluation(300);
        // With nothing playing, enabling evaluation sends no report.
        assertTrue(reports.kept.isEmpty());
        component.startPlay(URL, 0, null);
        component.enableHardwareDecode(true, answers);
        assertEquals(true, answers.last());
        component.setVolume(40);
        module.enableAudioVolumeEvaluation(0);
        module.enableAudioVolumeEvaluation(300);
        component.setMute(true);
        component.enableAudioVolumeEvaluation(300);
        // Worked trace: the enable after 0 reports volume 40, and the enable while muted reports
        // 0, which makes two reports.
        assertEquals(2, reports.kept.size());
        assertEquals(40, reports.event(0).get("data"));
        assertEquals(0, reports.event(1).get("data"));
    }

    @Test
    public void job5_timeShiftNeedsPlayback() throws Exception {
        TXSmartPlayerModule module = module(TXSmartPlayerModule.class);
        Answers answers = new Answers();
        module.prepareLiveSeek("play.example", 1, answers);
        assertEquals(-1, answers.last());
        module.startPlay(URL, 0, null);
        module.prepareLiveSeek("play.example", 1, answers);
        module.seek(30);
        module.resumeLive(answers);
        // `once.get(1)` is the second one-shot reply, which is the prepareLiveSeek made during
        // playback; the first was -1.
        assertEquals(0, answers.once.get(1));
        assertEquals(0, answers.last());
    }

    @Test
    public void job6_recordWhatPlays() throws Exception {
        TXSmartPlayerComponent component = component(TXSmartPlayerComponent.class);
        Answers events = new Answers(), answers = new Answers();
        component.setVideoRecordListener(events);
        component.startRecord(0, answers);
        // Recording before playback answers -1.
        assertEquals(-1, answers.last());
        component.startPlay(URL, 0, null);
        component.startRecord(0, answers);
        component.stopRecord(answers);
        assertEquals(0, answers.last());
        assertEquals("onRecordEvent", events.event(0).getString("type"));
        // The last record event is the completion, and its path ends in .mp4.
        JSONObject complete = events.event(events.kept.size() - 1);
        assertEquals("onRecordComplete", complete.getString("type"));
        assertTrue(complete.getJSONObject("data").getString("videoPath").endsWith(".mp4"));
    }

    @Test
    public void job7_snapshotIsAPngWhilePlaying() throws Exception {
        TXSmartPlayerModule module = module(TXSmartPlayerModule.class);
        Answers answers = new Answers();
        module.snapshot(answers);
        // A snapshot before playback answers -1; during playback, data holds a non-empty png path.
        assertEquals(-1, answers.lastJson().getIntValue("code"));
        module.startPlay(URL, 0, null);
        module.snapshot(answers);
        assertEquals(0, answers.lastJson().getIntValue("code"));
        File file = new File(answers.lastJson().getString("data"));
        assertTrue(file.getName().endsWith(".png") && file.length() > 0);
    }

    @Test
    public void job8_componentViewHoldsTheVideoViewThePlayerRendersInto() throws Exception {
        TXSmartPlayerView view = component(TXSmartPlayerComponent.class).getHostView();
        TXCloudVideoView videoView = (TXCloudVideoView) view.getChildAt(0);
        // The host view's first child is the video view that the shared player renders into, and
        // it fills the host's width.
        assertSame(videoView, TXSmartPlayerManager.getInstance().getTXLivePlayer().getPlayerView());
        assertTrue(videoView.getWidth() > 0 && videoView.getWidth() == view.getWidth());
    }
}
