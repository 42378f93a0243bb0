/*
 * Handles the outcome of an app-update availability check for the About Us screen. On success
 * there are three outcomes. If availability is 2 and update type 1 is allowed, it stores the
 * result and shows the new-version badge and update button. If availability is 3, it starts the
 * update flow at once. Otherwise it hides both views. On failure it logs the message and hides
 * both views. The stored appUpdateInfo is what ViewClickListener later passes to
 * startUpdateFlowForResult when the update button is clicked.
 */
package app.handlers;

import android.content.IntentSender;
import android.util.Log;
import android.view.View;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.quavidex.yusin.activity.AboutUsActivity;

public final class AboutUsUpdateCallback implements OnSuccessListener<Object>, OnFailureListener {
    public final AboutUsActivity activity;

    /**
     * The mode argument is not stored, so every instance behaves the same.
     */
    public AboutUsUpdateCallback(AboutUsActivity activity, int ignoredMode) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object e) {
        AboutUsActivity self = this.activity;
        AppUpdateInfo result = (AppUpdateInfo) e;

        Log.d("AboutUsActivity", "check update availability: " + result.updateAvailability());

        // The badge and button show only when state is 2 and update type 1 is allowed. The
        // result is kept so the button click can start the flow later.
        boolean hasVersionUpdate = result.updateAvailability() == 2 && result.isUpdateTypeAllowed(1);
        if (hasVersionUpdate) {
            self.appUpdateInfo = result;
            self.binding.newVersionBadge.setVisibility(View.VISIBLE);
            self.binding.updateButton.setVisibility(View.VISIBLE);
        } else if (result.updateAvailability() == 3) {
            try {
                // In this branch the flow starts without showing the button. Request code 123 is
                // the same one the update button's click handler uses.
                self.appUpdateManager.startUpdateFlowForResult(result, 1, self, 123);
            } catch (IntentSender.SendIntentException e2) {
                e2.printStackTrace();
            }
        } else {
            self.binding.newVersionBadge.setVisibility(View.GONE);
            self.binding.updateButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Exception e) {
        AboutUsActivity self = this.activity;
        Log.e("AboutUsActivity", "check update onFailure: " + e.getLocalizedMessage());

        // Any failed check hides both views, so a badge left visible by an earlier successful
        // check does not remain.
        self.binding.newVersionBadge.setVisibility(View.GONE);
        self.binding.updateButton.setVisibility(View.GONE);
    }
}
