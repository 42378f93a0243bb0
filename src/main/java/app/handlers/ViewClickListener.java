/*
 * One click listener serving five targets: each constructor overload fixes kind, and onClick casts
 * target back to the matching type. Kind 0 starts the update flow from the About Us screen. Kind 1
 * switches the flashlight mode and sends it to the device. Kind 2 closes the media screen, and
 * kind 3 closes the deny-description dialog. The default, for the location description dialog,
 * requests both location permissions through the MainActivity reached via its callback, then
 * closes the dialog.
 */
package app.handlers;

import android.content.IntentSender;
import android.view.View;

import app.dalrilia.stream.ErrorHandler;
import com.quavidex.dalrilia.camera.DalriLiaManager;
import com.quavidex.yusin.R;
import com.quavidex.yusin.activity.AboutUsActivity;
import com.quavidex.yusin.activity.FlashlightActivity;
import com.quavidex.yusin.activity.MainActivity;
import com.quavidex.yusin.activity.MediaActivity;
import com.quavidex.yusin.dialog.LocationPermissionDenyDesDialog;
import com.quavidex.yusin.dialog.LocationPermissionDesDialog;

import com.tbruyelle.rxpermissions3.RxPermissions;

import splitinstall.CommandHelper;

public final class ViewClickListener implements View.OnClickListener {
    public final int    kind;
    public final Object target;

    public ViewClickListener(AboutUsActivity target) {
        this.kind   = 0;
        this.target = target;
    }

    public ViewClickListener(FlashlightActivity target) {
        this.kind   = 1;
        this.target = target;
    }

    public ViewClickListener(MediaActivity target) {
        this.kind   = 2;
        this.target = target;
    }

    public ViewClickListener(LocationPermissionDenyDesDialog target) {
        this.kind   = 3;
        this.target = target;
    }

    public ViewClickListener(LocationPermissionDesDialog target) {
        this.kind   = 4;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                final AboutUsActivity self = (AboutUsActivity) target;

                if (v.getId() == R.id.btn_update) {
                    try {
                        // Uses the appUpdateInfo that AboutUsUpdateCallback stores just before
                        // making this button visible. Request code 123 matches that callback's
                        // automatic start.
                        self.appUpdateManager.startUpdateFlowForResult(self.appUpdateInfo, 1, self, 123);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 1: {
                final FlashlightActivity self = (FlashlightActivity) target;

                if (v.getId() == R.id.ic_double_light) {
                    // Each light button acts only when its mode differs from the current one, so a
                    // repeated tap sends nothing. Double maps to 2, left to 0 and right to 1.
                    if (self.currentMode != 2) {
                        self.startTimer();

                        self.currentMode = 2;
                        // The command is built from currentMode after it is updated, so the
                        // assignment must stay before this call.
                        DalriLiaManager.getInstance().sendCmd(CommandHelper.flashlightCommand(self.currentMode));
                        self.binding.lightModeImage.setImageResource(R.mipmap.ic_double);
                    }
                } else if (v.getId() == R.id.ic_left_light) {
                    if (self.currentMode != 0) {
                        self.startTimer();

                        self.currentMode = 0;
                        DalriLiaManager.getInstance().sendCmd(CommandHelper.flashlightCommand(self.currentMode));
                        self.binding.lightModeImage.setImageResource(R.mipmap.ic_left);
                    }
                } else if (v.getId() == R.id.ic_right_light) {
                    if (self.currentMode != 1) {
                        self.startTimer();

                        self.currentMode = 1;
                        DalriLiaManager.getInstance().sendCmd(CommandHelper.flashlightCommand(self.currentMode));
                        self.binding.lightModeImage.setImageResource(R.mipmap.ic_right);
                    }
                }
                break;
            }
            case 2: {
                final MediaActivity self = (MediaActivity) target;
                self.finish();
                break;
            }
            case 3: {
                final LocationPermissionDenyDesDialog self = (LocationPermissionDenyDesDialog) target;
                self.dismissAllowingStateLoss();
                break;
            }
            default: {
                final LocationPermissionDesDialog self = (LocationPermissionDesDialog) target;
                // callback is cast to MainPermissionHandler to reach its MainActivity. The request
                // result goes to a new handler of mode 2 and errors go to PERMISSION_ERROR.
                // Without a callback nothing is requested.
                if (self.callback != null) {
                    final MainActivity activity = ((MainPermissionHandler) self.callback).activity;
                    new RxPermissions(activity)
                            .request("android.permission.ACCESS_COARSE_LOCATION",
                            "android.permission.ACCESS_FINE_LOCATION")
                            .subscribe(new MainPermissionHandler(activity, 2), ErrorHandler.PERMISSION_ERROR);
                }
                // Dismisses in both cases; allowing state loss avoids the exception a plain
                // dismiss throws after the host's state is saved.
                self.dismissAllowingStateLoss();
            }
        }
    }
}
