/*
 * Main screen consumer with two roles picked by type. Type 0 receives a Long tick from a delayed
 * task and opens the feature screen unless one is already open. Any other type receives a Boolean
 * permission result. It stores KEY_LOCATION as true in MMKV and then, only if the result is true,
 * initialises the device manager with the activity and shows the device connect dialog.
 */
package app.handlers;

import com.quavidex.dalrilia.camera.DalriLiaManager;
import com.quavidex.yusin.activity.MainActivity;
import com.quavidex.yusin.dialog.DeviceConnectDialog;
import com.quavidex.yusin.dialog.LocationPermissionDesDialog;
import com.tencent.mmkv.MMKV;

import java.util.Objects;

import io.reactivex.rxjava3.functions.Consumer;

import storage.MmkvHelper;

public final class MainPermissionHandler implements Consumer<Object>, LocationPermissionDesDialog.Callback {
    public final int type;
    public final MainActivity activity;

    public MainPermissionHandler(MainActivity mainActivity, int i) {
        this.type = i;
        this.activity = mainActivity;
    }

    @Override
    public void accept(Object obj) {
        switch (this.type) {
            case 0:
                MainActivity mainActivity = this.activity;
                Long l = (Long) obj;
                // The task reference is cleared first. openFeature runs only while no feature screen
                // has been opened.
                mainActivity.delayedTask = null;
                if (!mainActivity.featureOpened) {
                    mainActivity.openFeature();
                    return;
                }
                return;
            default:
                MainActivity mainActivity2 = this.activity;
                Boolean bool = (Boolean) obj;
                Objects.requireNonNull(mainActivity2);
                MMKV mmkv = MmkvHelper.getMmkv();
                // When getMmkv returns null the flag is skipped, but the permission result is
                // still acted on.
                if (mmkv != null) {
                    // The flag is written for both granted and refused results, before the result
                    // is checked.
                    mmkv.encode("KEY_LOCATION", true);
                }
                if (bool.booleanValue()) {
                    DalriLiaManager.getInstance().init(mainActivity2);
                    new DeviceConnectDialog().showDialog(mainActivity2.getSupportFragmentManager());
                    return;
                }
                return;
        }
    }
}
