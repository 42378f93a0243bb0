/*
 * Drives the home screen for a device managed by the DalriLiaManager singleton. It registers
 * itself as that manager's listener and swaps between a "not connected" panel and an operate panel
 * with a battery readout as connection callbacks arrive. From the operate panel it launches a
 * model-specific screen. On each connection it sends the status command from CommandHelper after
 * 250 ms and resends it up to three times on a failing 10016 result. The resumed, pendingRefresh
 * and delayedTask fields make sure a connection that arrives while paused is followed up once the
 * screen resumes, and a double back press sets exitRequested so onDestroy tears the manager down
 * and ends the process.
 */
package com.quavidex.yusin.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.dalrilia.bean.DalriLia;
import com.quavidex.dalrilia.bean.ResultBean;
import com.quavidex.dalrilia.camera.DalriLiaManager;
import com.quavidex.yusin.R;
import com.quavidex.yusin.databinding.ActivityMainBinding;
import com.quavidex.yusin.dialog.DeviceConnectDialog;
import com.quavidex.yusin.dialog.LocationPermissionDenyDesDialog;
import com.quavidex.yusin.dialog.LocationPermissionDesDialog;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.TimeUnit;

import app.handlers.MainPermissionHandler;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import storage.MmkvHelper;

import splitinstall.CommandHelper;

import listener.CameraStateListener;

public class MainActivity extends BaseActivity implements View.OnClickListener, CameraStateListener {
    /**
     * True between onResume and onPause; onConnected schedules the status follow-up directly only
     * while this is set.
     */
    public boolean resumed = false;
    /**
     * Set by openFeature when a feature screen is launched and cleared in onResume, so onConnected
     * ignores connection callbacks that arrive while that screen is in front.
     */
    public boolean featureOpened = false;
    /**
     * Marks that a connection is waiting for its follow-up; scheduleStatusUpdate consumes it,
     * either at once from onConnected or later from onResume.
     */
    public boolean pendingRefresh = false;
    /**
     * Time in milliseconds of the last back press that showed the exit prompt; starting at 0 makes
     * the first press always prompt, since the current time minus 0 is far above 2000.
     */
    public long lastBackPressTime = 0L;
    /**
     * Set only by the second back press; onDestroy checks it to decide whether to shut the manager
     * down and kill the process.
     */
    public boolean exitRequested = false;
    /**
     * Counts status-command resends for the current connection; reset to 0 just before the first
     * status command is sent.
     */
    public int retryCount = 0;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Timer subscription from scheduleStatusUpdate; while it is non-null no new timer is started,
     * and onDestroy disposes it.
     */
    public Disposable delayedTask = null;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    public ViewBinding inflateBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // id always holds the view being looked up, so when a lookup returns null the exception
        // below names exactly that view; if lay_state is missing, for example, the message ends
        // with the resource name of R.id.lay_state.
        int id = R.id.iv_battery;
        ImageView ivBattery = ViewBindings.findChildViewById(view, R.id.iv_battery);
        if (ivBattery != null) {
            id = R.id.lay_battery;
            LinearLayout layBattery = ViewBindings.findChildViewById(view, R.id.lay_battery);
            if (layBattery != null) {
                id = R.id.lay_low_battery;
                LinearLayout layLowBattery = ViewBindings.findChildViewById(view, R.id.lay_low_battery);
                if (layLowBattery != null) {
                    id = R.id.lay_state;
                    LinearLayout layState = ViewBindings.findChildViewById(view, R.id.lay_state);
                    if (layState != null) {
                        id = R.id.lay_operate;
                        LinearLayout layOperate = ViewBindings.findChildViewById(view, R.id.lay_operate);
                        if (layOperate != null) {
                            id = R.id.tv_battery;
                            TextView tvBattery = ViewBindings.findChildViewById(view, R.id.tv_battery);
                            if (tvBattery != null) {
                                id = R.id.tv_not_connected;
                                TextView tvNotConnected = ViewBindings.findChildViewById(view, R.id.tv_not_connected);
                                if (tvNotConnected != null) {
                                    id = R.id.tv_device_name;
                                    TextView tvDeviceName = ViewBindings.findChildViewById(view, R.id.tv_device_name);
                                    if (tvDeviceName != null) {
                                        return new ActivityMainBinding((LinearLayout) view, ivBattery, layBattery,
                                                layLowBattery, layState, layOperate, tvBattery, tvNotConnected,
                                                tvDeviceName);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the eight required children is missing; getResourceName turns
        // the id into its full resource name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        getExternalCacheDir();
        // Registers before anything else so every callback the manager fires from here on reaches
        // this screen; onDestroy removes it again.
        DalriLiaManager.getInstance().listeners.add(this);

        // If a device was already connected before this screen was created, replays the connection
        // so the name, battery and panels are filled in without waiting for a new callback.
        if (DalriLiaManager.getInstance().camera != null)
            onConnected(DalriLiaManager.getInstance().camera);

        // Initialises the manager only when fine location is already granted; otherwise
        // initialisation waits for the lay_state click, which checks both location permissions.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            DalriLiaManager.getInstance().init(this);
        }
        getTitleBar().setDisplayShowHomeEnabled(true);
        getTitleBar().setLeftImageResource(R.mipmap.ic_home);
        ((ActivityMainBinding) binding).layState.setOnClickListener(this);
        ((ActivityMainBinding) binding).layOperate.setOnClickListener(this);

        // Sets the starting panels from the manager's own connected flag, the same split that
        // onConnected and onDisconnected apply later.
        if (DalriLiaManager.getInstance().isCameraConnected()) {
            ((ActivityMainBinding) binding).layState.setVisibility(View.GONE);
            ((ActivityMainBinding) binding).layOperate.setVisibility(View.VISIBLE);
            ((ActivityMainBinding) binding).tvNotConnected.setVisibility(View.GONE);
            ((ActivityMainBinding) binding).layBattery.setVisibility(View.VISIBLE);
        } else {
            ((ActivityMainBinding) binding).layOperate.setVisibility(View.GONE);
            ((ActivityMainBinding) binding).layState.setVisibility(View.VISIBLE);
            ((ActivityMainBinding) binding).layBattery.setVisibility(View.GONE);
            ((ActivityMainBinding) binding).tvNotConnected.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Matches the not-connected branch of initViews, and also hides the low-battery warning and
     * puts the connect prompt string back in the name field.
     */
    @Override
    public void onDisconnected() {
        ((ActivityMainBinding) binding).layOperate.setVisibility(View.GONE);
        ((ActivityMainBinding) binding).layState.setVisibility(View.VISIBLE);
        ((ActivityMainBinding) binding).layBattery.setVisibility(View.GONE);
        ((ActivityMainBinding) binding).tvNotConnected.setVisibility(View.VISIBLE);
        ((ActivityMainBinding) binding).layLowBattery.setVisibility(View.GONE);
        ((ActivityMainBinding) binding).tvDeviceName.setText(R.string.main_state_connect);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResult(ResultBean result) {
        // Only a failed result with code 10016 triggers a resend, at most three per connection:
        // retryCount goes 0 to 1 to 2 to 3 over three resends, and a fourth failure finds it at 3
        // and stops.
        if (result.getCode() == 10016 && !result.isSuccess() && retryCount < 3) {
            retryCount++;
            DalriLiaManager.getInstance().sendCmd(CommandHelper.getStatusCmd());
        }
    }

    @Override
    public void onBatteryUpdate(int chargeState, int percent) {
        // chargeState 2 shows the charge icon and "CHG" and hides the low-battery warning whatever
        // the percent is.
        if (chargeState == 2) {
            ((ActivityMainBinding) binding).ivBattery.setImageResource(R.mipmap.icon_battery_charge);
            ((ActivityMainBinding) binding).tvBattery.setText("CHG");
            ((ActivityMainBinding) binding).layLowBattery.setVisibility(View.GONE);
        } else {
            ((ActivityMainBinding) binding).tvBattery.setText(percent + "%");
            // Picks the first bucket whose upper bound is at least percent: 37 gives
            // icon_battery_40 and 5 gives icon_battery_5; a percent above 100 matches no branch
            // and leaves the previous icon.
            if (percent <= 5) {
                ((ActivityMainBinding) binding).ivBattery.setImageResource(R.mipmap.icon_battery_5);
            } else if (percent <= 10) {
                ((ActivityMainBinding) binding).ivBattery.setImageResource(R.mipmap.icon_battery_10);
            } else if (percent <= 20) {
                ((ActivityMainBinding) binding).ivBattery.setImageResource(R.mipmap.icon_battery_20);
            } else if (percent <= 30) {
                ((ActivityMainBinding) binding).ivBattery.setImageResource(R.mipmap.icon_battery_30);
            } else if (percent <= 40) {
                ((ActivityMainBinding) binding).ivBattery.setImageResource(R.mipmap.icon_battery_40);
            } else if (percent <= 50) {
                ((ActivityMainBinding) binding).ivBattery.setImageResource(R.mipmap.icon_battery_50);
            } else if (percent <= 60) {
                ((ActivityMainBinding) binding).ivBattery.setImageResource(R.mipmap.icon_battery_60);
            } else if (percent <= 70) {
                ((ActivityMainBinding) binding).ivBattery.setImageResource(R.mipmap.icon_battery_70);
            } else if (percent <= 80) {
                ((ActivityMainBinding) binding).ivBattery.setImageResource(R.mipmap.icon_battery_80);
            } else if (percent <= 90) {
                ((ActivityMainBinding) binding).ivBattery.setImageResource(R.mipmap.icon_battery_90);
            } else if (percent <= 100) {
                ((ActivityMainBinding) binding).ivBattery.setImageResource(R.mipmap.icon_battery_100);
            }
            // The warning shows at 10 percent or less, so 8 shows it alongside icon_battery_10 and
            // 11 hides it.
            if (percent <= 10) {
                ((ActivityMainBinding) binding).layLowBattery.setVisibility(View.VISIBLE);
            } else {
                ((ActivityMainBinding) binding).layLowBattery.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onConnected(DalriLia camera) {
        // Returns without changes while a feature screen opened by openFeature is in front, and
        // for a null camera.
        if (featureOpened || camera == null)
            return;

        // A null name falls back to the model string for display.
        if (camera.getName() == null) {
            ((ActivityMainBinding) binding).tvDeviceName.setText(camera.getModel());
        } else {
            ((ActivityMainBinding) binding).tvDeviceName.setText(camera.getName());
        }
        // Reuses the battery handler so the readout matches the camera's stored values right away.
        onBatteryUpdate(camera.getBatteryState(), camera.getBatteryValue());

        ((ActivityMainBinding) binding).layState.setVisibility(View.GONE);
        ((ActivityMainBinding) binding).layOperate.setVisibility(View.VISIBLE);
        ((ActivityMainBinding) binding).tvNotConnected.setVisibility(View.GONE);
        ((ActivityMainBinding) binding).layBattery.setVisibility(View.VISIBLE);
        ((ActivityMainBinding) binding).rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reset inside the delayed task so the three resends in onResult are counted from
                // this status command.
                retryCount = 0;
                DalriLiaManager.getInstance().sendCmd(CommandHelper.getStatusCmd());
            }
        }, 250L);

        // The flag is set even when paused; onResume calls scheduleStatusUpdate, which picks it up
        // then.
        pendingRefresh = true;
        if (resumed) {
            scheduleStatusUpdate();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Clearing featureOpened here lets onConnected react again once the user is back from a
        // feature screen.
        featureOpened = false;
        // Runs any follow-up that a connection left pending while this screen was paused.
        scheduleStatusUpdate();
    }

    @Override
    public void onClick(View v) {
        // A view with the appcompat home id opens MenuActivity with a slide transition and skips
        // the other branches.
        if (v.getId() == androidx.appcompat.R.id.home) {
            startActivity(new Intent(this, MenuActivity.class));
            overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
            return;
        }
        if (v.getId() == R.id.lay_state) {
            // Connecting needs both coarse and fine location; with both granted the manager is
            // initialised before the connect dialog is shown.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                DalriLiaManager.getInstance().init(this);
                new DeviceConnectDialog().showDialog(getSupportFragmentManager());
            } else {
                MMKV mmkv = MmkvHelper.getMmkv();
                // A null MMKV instance counts the same as a false KEY_LOCATION flag; the flag
                // chooses between the deny-description dialog and the permission-description
                // dialog.
                if (mmkv != null ? mmkv.decodeBool("KEY_LOCATION", false) : false) {
                    new LocationPermissionDenyDesDialog().showDialog(getSupportFragmentManager());
                } else {
                    LocationPermissionDesDialog dialog = new LocationPermissionDesDialog();
                    // The dialog's callback is a MainPermissionHandler built with this activity
                    // and code 1, while scheduleStatusUpdate builds one with code 0.
                    dialog.callback = new MainPermissionHandler(this, 1);
                    dialog.showDialog(getSupportFragmentManager());
                }
            }
        } else if (v.getId() == R.id.lay_operate) {
            openFeature();
        }
    }

    @Override
    public void onDestroy() {
        // Disposes the pending timer before teardown so its subscriber gets no emission after the
        // activity is destroyed.
        if (delayedTask != null && !delayedTask.isDisposed()) {
            delayedTask.dispose();
            delayedTask = null;
        }

        super.onDestroy();
        // The manager outlives the activity, so it lets go of this one whether or not the app exits.
        DalriLiaManager.getInstance().listeners.remove(this);
        // After a confirmed exit, release the camera manager and end the process.
        if (exitRequested) {
            // Resets the manager in order: initialized off, connection closed, lifecycle observer
            // removed, receiver unregistered, and appContext cleared last because the unregister
            // call goes through it.
            DalriLiaManager manager = DalriLiaManager.getInstance();
            manager.initialized = false;
            manager.closeConnection();
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(manager);
            if (manager.appContext != null) {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, so the flag guards the call and is cleared afterwards.
                if (manager.receiverRegistered) {
                    manager.appContext.unregisterReceiver(manager);
                }
                manager.receiverRegistered = false;
            }
            manager.appContext = null;
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key is handled; any other key or action returns false
        // and is left unhandled here.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // A second back press within two seconds exits the app.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), R.string.prompt_exit, Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // With lastBackPressTime at 10000, a press at 11500 is 1500 ms later and exits, while
            // a press at 12500 is 2500 ms later and prompts again, restarting the window; exactly
            // 2000 ms also exits because the test above is strictly greater.
            exitRequested = true;
            // finish leads to onDestroy, where exitRequested triggers the shutdown.
            finish();
        }
        return true;
    }

    public final void openFeature() {
        // With no camera the method returns before featureOpened is set, so connection callbacks
        // keep updating this screen.
        DalriLia camera = DalriLiaManager.getInstance().camera;
        if (camera == null)
            return;
        // Set before the screen starts so that onConnected ignores callbacks until onResume clears
        // the flag.
        featureOpened = true;

        // The model string picks the screen: "MASSAGE" opens MassageActivity, "Dental_cleaner"
        // opens TeethActivity, and "FLASHLIGHT" or any other model opens FlashlightActivity; the
        // comparisons are exact and case-sensitive, and a null model falls to the last branch.
        if ("FLASHLIGHT".equals(camera.getModel())) {
            startActivity(new Intent(this, FlashlightActivity.class));
        } else if ("MASSAGE".equals(camera.getModel())) {
            startActivity(new Intent(this, MassageActivity.class));
        } else if ("Dental_cleaner".equals(camera.getModel())) {
            startActivity(new Intent(this, TeethActivity.class));
        } else {
            startActivity(new Intent(this, FlashlightActivity.class));
        }
    }

    public final void scheduleStatusUpdate() {
        // Consumes pendingRefresh before the delayedTask check, so a request that finds a timer
        // already set is dropped rather than kept for later.
        if (!pendingRefresh)
            return;
        pendingRefresh = false;
        if (delayedTask != null)
            return;

        // After 250 ms the timer emits on the main thread to a MainPermissionHandler built with
        // this activity and code 0.
        delayedTask = Observable.timer(250L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MainPermissionHandler(this, 0));
    }
}
