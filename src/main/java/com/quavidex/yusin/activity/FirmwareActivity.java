/*
 * Shows the connected camera's name and firmware string, then looks in the app's external cache
 * directory for files accepted by RblFileFilter. A file counts as new firmware when its name
 * shares the firmware's first two underscore-separated parts and has a larger third part; the
 * first such file found is flagged as new. initViews adds this activity to DalriLiaManager's
 * listener list and starts a FirmwareFileServer, and onDestroy undoes both. A tap on the update
 * view opens NewFirmwareDialog or LatestVersionDialog depending on that flag. The upgrading flag
 * decides how a disconnect is shown: during an upgrade it brings up the success dialog, otherwise
 * the disconnected dialog.
 */
package com.quavidex.yusin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import download.FirmwareFileServer;

import com.quavidex.dalrilia.bean.DalriLia;
import com.quavidex.dalrilia.bean.ResultBean;
import com.quavidex.dalrilia.camera.DalriLiaManager;
import com.quavidex.yusin.databinding.ActivityFirmwareBinding;
import com.quavidex.yusin.dialog.DisconnectedDialog;
import com.quavidex.yusin.dialog.LatestVersionDialog;
import com.quavidex.yusin.dialog.NewFirmwareDialog;
import com.quavidex.yusin.dialog.UpgradeLoadingDialog;
import com.quavidex.yusin.dialog.UpgradeSuccessDialog;

import java.io.File;
import java.io.IOException;

import listener.CameraStateListener;

import app.handlers.FirmwareClickListener;
import app.handlers.FirmwareDismissListener;
import app.handlers.RblFileFilter;

public class FirmwareActivity extends BaseActivity implements CameraStateListener, View.OnClickListener {
    /**
     * Code passed to FirmwareClickListener and FirmwareDismissListener from onDisconnected;
     * onClick passes 1 for the new-firmware dialog instead.
     */
    public static final int REQUEST_NONE = 0x0;
    /**
     * Server created by startHttpServer, then stopped and cleared by closeHttpServer; null when
     * none is running.
     */
    public FirmwareFileServer httpServer;
    /**
     * Starting port used by initViews; startHttpServer overwrites it with the port that actually
     * opened, for example 2001 if 2000 failed.
     */
    public int port = 2000;
    /**
     * Set only by initViews. While false, the update button shows LatestVersionDialog instead of
     * NewFirmwareDialog.
     */
    public boolean hasNewFirmware = false;
    /**
     * File name, as listed in the cache directory, of the newer .rbl file that initViews found;
     * stays null when none was found.
     */
    public String newFirmwareName;
    /**
     * Read by onDisconnected to decide whether a lost connection ends an upgrade (success dialog)
     * or is an ordinary drop (disconnected dialog).
     */
    public boolean upgrading = false;

    /**
     * The dialog fields double as shown-once guards: onDisconnected creates a dialog only while
     * its field is still null, so a second disconnect does not stack another one.
     */
    public DisconnectedDialog disconnectedDialog = null;
    public UpgradeSuccessDialog upgradeSuccessDialog = null;
    /**
     * Cleared after dismissal in onDisconnected and onDestroy, so the same dialog is not dismissed
     * a second time.
     */
    public UpgradeLoadingDialog upgradeLoadingDialog = null;

    @Override
    public void onDisconnected() {
        // During an upgrade, the device dropping the link is treated as completion, so the
        // progress dialog is replaced by the success dialog.
        if (upgrading) {
            if (upgradeLoadingDialog != null) {
                upgradeLoadingDialog.dismissAllowingStateLoss();
            }
            upgradeLoadingDialog = null;
            if (upgradeSuccessDialog == null) {
                upgradeSuccessDialog = new UpgradeSuccessDialog();
                // Neither outside taps nor Back can close it, so the user has to leave through its
                // click listener.
                upgradeSuccessDialog.setCanceledOnTouchOutside(false);
                upgradeSuccessDialog.setCanceledOnBack(false);
                upgradeSuccessDialog.setOnClickListener(new FirmwareClickListener(this, REQUEST_NONE));
                upgradeSuccessDialog.showDialog(getSupportFragmentManager());
            }
        } else {
            if (disconnectedDialog == null) {
                disconnectedDialog = new DisconnectedDialog();
                disconnectedDialog.setCanceledOnBack(false);
                disconnectedDialog.setCanceledOnTouchOutside(false);
                disconnectedDialog.setTransparentBackground(true);
                // Here the follow-up runs on dismissal rather than on a click, through
                // FirmwareDismissListener.
                disconnectedDialog.setOnDismissListener(new FirmwareDismissListener(this, REQUEST_NONE));
                disconnectedDialog.showDialog(getSupportFragmentManager());
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.home) {
            this.finish();
        } else if (view.getId() == 2131231301) {
            if (hasNewFirmware) {
                NewFirmwareDialog dialog = new NewFirmwareDialog();
                dialog.setOnClickListener(new FirmwareClickListener(this, 1));
                dialog.showDialog(getSupportFragmentManager());
            } else {
                LatestVersionDialog dialog = new LatestVersionDialog();
                dialog.showDialog(getSupportFragmentManager());
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stopping the server releases its port before the activity goes away, and removing the
        // listener keeps DalriLiaManager from calling back into a destroyed activity.
        closeHttpServer();
        if (upgradeLoadingDialog != null) {
            upgradeLoadingDialog.dismissAllowingStateLoss();
        }
        upgradeLoadingDialog = null;
        DalriLiaManager.getInstance().listeners.remove(this);
        super.onDestroy();
    }

    @Override
    public ViewBinding inflateBinding() {
        // Each required child is looked up in order, and id always holds the lookup being tried,
        // so if one is null the exception below names that first missing view.
        View view = getLayoutInflater().inflate(2131427357, null, false);
        int id = 2131230982;
        ImageView newFirmwareView = ViewBindings.findChildViewById(view, 2131230982);
        if (newFirmwareView != null) {
            id = 2131231285;
            TextView nameText = ViewBindings.findChildViewById(view, 2131231285);
            if (nameText != null) {
                id = 2131231301;
                TextView updateText = ViewBindings.findChildViewById(view, 2131231301);
                if (updateText != null) {
                    id = 2131231304;
                    TextView versionText = ViewBindings.findChildViewById(view, 2131231304);
                    if (versionText != null) {
                        // The root view is cast to LinearLayout, so the layout's root must be one.
                        return new ActivityFirmwareBinding((LinearLayout) view, newFirmwareView, nameText,
                                updateText, versionText);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // onDestroy removes this same instance, so every registration here is paired with a
        // removal.
        DalriLiaManager.getInstance().listeners.add(this);
        // Starts at port (2000 unless changed); startHttpServer moves to the next port when this
        // one cannot be opened.
        startHttpServer(port);
        getTitleBar().setDisplayShowHomeEnabled(true);
        getTitleBar().setTitle(com.quavidex.yusin.R.string.version);
        binding.getRoot().findViewById(2131231301).setOnClickListener(this);

        // Nothing below the title setup runs without a connected camera and an existing cache
        // directory; the texts are set before the .rbl scan, so they show even when no update is
        // found.
        File floderFile = getExternalCacheDir();
        DalriLia dalriLia = DalriLiaManager.getInstance().camera;
        if (null != dalriLia) {
            if (null != floderFile && floderFile.exists()) {
                ((ActivityFirmwareBinding) binding).titleText.setText(dalriLia.getName());
                ((ActivityFirmwareBinding) binding).contentText.setText(dalriLia.getFirmware());
                // File.list returns null on an I/O error or when the path is not a directory, and
                // that ends the check.
                String[] rblList = floderFile.list(RblFileFilter.INSTANCE);
                if (null != rblList) {
                    String oldFirmware = dalriLia.getFirmware();
                    if (!TextUtils.isEmpty(oldFirmware)) {
                        Log.d("FirmwareActivity", "Current firmware: " + oldFirmware);
                        // Worked example: firmware AB_CD_12 gives prefix AB_CD and old version 12;
                        // a file AB_CD_15.rbl splits into AB, CD and 15.rbl, the suffix is
                        // dropped, and 15 > 12 marks it new.
                        String[] firmwareStrs = oldFirmware.split("_");
                        if (firmwareStrs.length >= 3) {
                            long oldVersion;
                            try {
                                oldVersion = Long.parseLong(firmwareStrs[2]);
                            } catch (NumberFormatException e) {
                                Log.e("FirmwareActivity", "Get old firmware version error: " + e.toString());
                                // An unparsable current version ends the whole check and leaves
                                // hasNewFirmware false.
                                return;
                            }
                            Log.d("FirmwareActivity", "Old firmware version: " + oldVersion);
                            String firmwarePrefix = firmwareStrs[0] + "_" + firmwareStrs[1];
                            Log.d("FirmwareActivity", "Start check firmware with prefix: " + firmwarePrefix);
                            // Files are checked in the order File.list returns them, which is not
                            // guaranteed to be sorted, and the first newer one wins rather than
                            // the highest.
                            for (String rbl : rblList) {
                                if (rbl.startsWith(firmwarePrefix)) {
                                    Log.d("FirmwareActivity", "Found a firmware: " + rbl);
                                    String[] firmwareStrs2 = rbl.split("_");
                                    if (firmwareStrs2.length >= 3) {
                                        long newVersion;
                                        try {
                                            newVersion = Long.parseLong(firmwareStrs2[2].replace(".rbl", ""));
                                        } catch (NumberFormatException e) {
                                            Log.e("FirmwareActivity", "Get version error: " + e.toString());
                                            // A file name that does not parse only skips that
                                            // file.
                                            continue;
                                        }

                                        if (newVersion > oldVersion) {
                                            Log.d("FirmwareActivity", "Has new firmware:" + rbl + " version:" + newVersion);
                                            hasNewFirmware = true;
                                            newFirmwareName = rbl;
                                            ((ActivityFirmwareBinding) binding).imageView.setVisibility(View.VISIBLE);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public final void closeHttpServer() {
        // Returns at once when no server exists, so repeated calls do nothing.
        FirmwareFileServer server = this.httpServer;
        if (null == server) {
            return;
        }
        // Close the server socket and wait for the listening thread to finish
        server.stop();
        Log.e("NanoHTTPD", "session closed");
        httpServer = null;
    }

    public final void startHttpServer(int port) {
        try {
            // If the constructor throws, httpServer keeps its old value and port is not updated.
            httpServer = new FirmwareFileServer(port);
            this.port = port;
            Log.e("FirmwareActivity", "Create NanoHTTPD Port:" + port);
        } catch (IOException e) {
            Log.e("FirmwareActivity", "Create NanoHTTPD Error:" + e.toString());
            // On failure, any previous server is stopped and the next port is tried, recursing
            // until construction succeeds: 2000 failing leads to 2001, then 2002, and so on.
            closeHttpServer();
            startHttpServer(port + 1);
        }
    }

    /**
     * Battery updates are not shown on this screen.
     */
    @Override
    public void onBatteryUpdate(int batteryState, int batteryValue) {

    }

    @Override
    public void onResult(ResultBean resultBean) {

    }

    @Override
    public void onConnected(DalriLia camera) {

    }
}
