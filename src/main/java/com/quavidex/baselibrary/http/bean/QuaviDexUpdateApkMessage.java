/*
 * Holds the parsed update list: UpdatesBean entries, each naming a project with its version code,
 * version name and download URL, all read through getters only.
 */
package com.quavidex.baselibrary.http.bean;

import java.util.List;

/**
 * The update server's update.json: one entry per app project with its newest version, e.g.
 * {"updates":[{"project":"com.quavidex.yusin","versionCode":2,"versionName":"1.0.1","url":"..."}]}.
 */
public class QuaviDexUpdateApkMessage {
    private List<UpdatesBean> updates;

    public List<UpdatesBean> getUpdates() {
        return updates;
    }

    /**
     * One project's entry; having no setters, its fields are filled only by whatever parses the
     * JSON into it.
     */
    public static class UpdatesBean {
        private String project;
        private int versionCode;
        private String versionName;
        private String url;

        public String getProject() {
            return project;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        /**
         * Where the new version's APK is downloaded from.
         */
        public String getUrl() {
            return url;
        }
    }
}
