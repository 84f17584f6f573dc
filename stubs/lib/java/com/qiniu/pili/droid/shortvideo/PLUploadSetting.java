// Stand-in for PLShortVideo (com.qiniu.pili.droid.shortvideo.PLUploadSetting): upload timeouts and region.
package com.qiniu.pili.droid.shortvideo;

public class PLUploadSetting {

    public enum PLUploadZone {
        ZONE0
    }

    private int connectTimeout = 10;
    private int responseTimeout = 60;

    /**
     * Chunk size, put threshold and zone are dropped here; the real setting keeps them.
     */
    public PLUploadSetting setChunkSize(int chunkSize) {
        return this;
    }

    public PLUploadSetting setPutThreshhold(int putThreshhold) {
        return this;
    }

    public PLUploadSetting setConnectTimeout(int seconds) {
        connectTimeout = seconds;
        return this;
    }

    public PLUploadSetting setResponseTimeout(int seconds) {
        responseTimeout = seconds;
        return this;
    }

    public PLUploadSetting setZone(PLUploadZone zone) {
        return this;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getResponseTimeout() {
        return responseTimeout;
    }
}
