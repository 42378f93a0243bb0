/*
 * Plain holder of one recording's file name, size in bytes and URL, read and written through
 * getters and setters; an int size holds at most 2147483647 bytes.
 */
package com.quavidex.yusin.bean;

/**
 * One recording on the device's SD card: its file name, its size in bytes and the URL it is
 * downloaded or played from.
 */
public class RecordFile {
    private String name;
    private int size;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
