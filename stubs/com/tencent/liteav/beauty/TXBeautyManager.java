// Stand-in for the live-video SDK's beauty manager (closed, not served): keeps each style and level.
package com.tencent.liteav.beauty;

import java.util.HashMap;
import java.util.Map;

/**
 * These setters only record each value for get, which the SDK's beauty manager does not offer; the
 * SDK applies each style and level to the camera video instead.
 */
public class TXBeautyManager {
    private final Map<String, Object> mValues = new HashMap<>();

    /** What was last set under a setter's name without "set", e.g. "BeautyLevel"; null when never set. */
    public Object get(String name) { return mValues.get(name); }

    public void setBeautyStyle(int style) { mValues.put("BeautyStyle", style); }
    public void setBeautyLevel(int level) { mValues.put("BeautyLevel", level); }
    public void setWhitenessLevel(int level) { mValues.put("WhitenessLevel", level); }
    public void setRuddyLevel(int level) { mValues.put("RuddyLevel", level); }
    public void setEyeScaleLevel(int level) { mValues.put("EyeScaleLevel", level); }
    public void setFaceSlimLevel(int level) { mValues.put("FaceSlimLevel", level); }
    public void setFaceVLevel(int level) { mValues.put("FaceVLevel", level); }
    public void setChinLevel(int level) { mValues.put("ChinLevel", level); }
    public void setFaceShortLevel(int level) { mValues.put("FaceShortLevel", level); }
    public void setNoseSlimLevel(int level) { mValues.put("NoseSlimLevel", level); }
    public void setEyeLightenLevel(int level) { mValues.put("EyeLightenLevel", level); }
    public void setToothWhitenLevel(int level) { mValues.put("ToothWhitenLevel", level); }
    public void setWrinkleRemoveLevel(int level) { mValues.put("WrinkleRemoveLevel", level); }
    public void setPounchRemoveLevel(int level) { mValues.put("PounchRemoveLevel", level); }
    public void setSmileLinesRemoveLevel(int level) { mValues.put("SmileLinesRemoveLevel", level); }
    public void setForeheadLevel(int level) { mValues.put("ForeheadLevel", level); }
    public void setEyeDistanceLevel(int level) { mValues.put("EyeDistanceLevel", level); }
    public void setEyeAngleLevel(int level) { mValues.put("EyeAngleLevel", level); }
    public void setMouthShapeLevel(int level) { mValues.put("MouthShapeLevel", level); }
    public void setNoseWingLevel(int level) { mValues.put("NoseWingLevel", level); }
    public void setNosePositionLevel(int level) { mValues.put("NosePositionLevel", level); }
    public void setLipsThicknessLevel(int level) { mValues.put("LipsThicknessLevel", level); }
    public void setFaceBeautyLevel(int level) { mValues.put("FaceBeautyLevel", level); }
    public void setMotionTmpl(String path) { mValues.put("MotionTmpl", path); }
    public void setMotionMute(boolean mute) { mValues.put("MotionMute", mute); }
}
