// Stand-in for the live-video SDK's licence holder (closed SDK, not served): keeps the licence set.
package com.tencent.rtmp;

import android.content.Context;

public class TXLiveBase {
    private static final TXLiveBase INSTANCE = new TXLiveBase();
    private String mLicence = "";

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    public void setLicence(Context context, String url, String key) {
        mLicence = url + " " + key;
    }

    public String getLicenceInfo(Context context) {
        return mLicence;
    }
}
