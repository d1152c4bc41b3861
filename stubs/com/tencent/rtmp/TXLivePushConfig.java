// Stand-in for the live-video SDK (closed, not served): the pusher's settings bean.
package com.tencent.rtmp;

public class TXLivePushConfig {
    private int videoResolution = 1;
    private int videoFPS = 15;
    private int videoBitrate = 1200;
    private int audioSampleRate = 48000;
    private boolean frontCamera = true;

    public int getVideoResolution() { return videoResolution; }
    public void setVideoResolution(int videoResolution) { this.videoResolution = videoResolution; }
    public int getVideoFPS() { return videoFPS; }
    public void setVideoFPS(int videoFPS) { this.videoFPS = videoFPS; }
    public int getVideoBitrate() { return videoBitrate; }
    public void setVideoBitrate(int videoBitrate) { this.videoBitrate = videoBitrate; }
    public int getAudioSampleRate() { return audioSampleRate; }
    public void setAudioSampleRate(int audioSampleRate) { this.audioSampleRate = audioSampleRate; }
    public boolean isFrontCamera() { return frontCamera; }
    public void setFrontCamera(boolean frontCamera) { this.frontCamera = frontCamera; }
}
