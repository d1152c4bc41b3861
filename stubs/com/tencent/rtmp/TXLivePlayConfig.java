// Stand-in for the live-video SDK (closed, not served): the player's settings bean.
package com.tencent.rtmp;

/**
 * Only four settings exist here; the SDK's config also sets minimum and maximum auto-adjusted
 * cache times.
 */
public class TXLivePlayConfig {
    private float cacheTime = 5;
    private boolean autoAdjustCacheTime = true;
    private int connectRetryCount = 3;
    private int connectRetryInterval = 3;

    public float getCacheTime() { return cacheTime; }
    public void setCacheTime(float cacheTime) { this.cacheTime = cacheTime; }
    public boolean isAutoAdjustCacheTime() { return autoAdjustCacheTime; }
    public void setAutoAdjustCacheTime(boolean autoAdjustCacheTime) { this.autoAdjustCacheTime = autoAdjustCacheTime; }
    public int getConnectRetryCount() { return connectRetryCount; }
    public void setConnectRetryCount(int connectRetryCount) { this.connectRetryCount = connectRetryCount; }
    public int getConnectRetryInterval() { return connectRetryInterval; }
    public void setConnectRetryInterval(int connectRetryInterval) { this.connectRetryInterval = connectRetryInterval; }
}
