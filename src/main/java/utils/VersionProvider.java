/*
 * Static accessor with no state of its own that reads the update bean from the HttpReqManager
 * singleton on every call.
 */
package utils;

import com.quavidex.baselibrary.http.HttpReqManager;
import com.quavidex.baselibrary.http.bean.QuaviDexUpdateApkMessage;

/**
 * The version the new-version dialog names: the newer one that the update server's check
 * (HttpReqManager) handed on, which HttpReqManager keeps after comparing it with the app's.
 */
public final class VersionProvider {

    private VersionProvider() {
    }

    /**
     * The newer version's name, or "" while no newer version was found.
     */
    public static String getVersionName() {
        QuaviDexUpdateApkMessage.UpdatesBean bean = HttpReqManager.getInstance().getUpdateBean();
        // A missing bean and a bean without a name both give the empty string, so callers can show
        // the result without a null check.
        if (bean == null || bean.getVersionName() == null) {
            return "";
        }
        return bean.getVersionName();
    }
}
