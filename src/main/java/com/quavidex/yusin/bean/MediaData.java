/*
 * Holds one media item's uri and file time, both fixed at construction. It also holds a duration,
 * which stays zero until setDuration is called.
 */
package com.quavidex.yusin.bean;

public class MediaData {
    private String uri;
    private long duration;
    private long fileTime;

    public MediaData(String uri, long fileTime) {
        this.uri = uri;
        this.fileTime = fileTime;
    }

    public long getDuration() {
        return duration;
    }

    public long getFileTime() {
        return fileTime;
    }

    public String getUri() {
        return uri;
    }

    /**
     * This is the only setter; uri and fileTime cannot change after construction.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }
}
