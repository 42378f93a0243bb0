package app.handlers;

import android.content.IntentSender;
import android.util.Log;
import android.view.View;

import com.quavidex.yusin.activity.AboutUsActivity;

public final class AboutUsUpdateCallback implements e3.b_2, e3.a_2 {
    public final AboutUsActivity activity;

    /**
     * The mode argument is neither stored nor read.
     */
    public AboutUsUpdateCallback(AboutUsActivity activity, int ignoredMode) {
        this.activity = activity;
    }

    @Override
    public void a(Object e) {
        AboutUsActivity self = this.activity;
        s2.a_2 result       = (s2.a_2) e;

        Log.d("AboutUsActivity", "check update availability: " + result.a);

        // The badge and button show only when state is 2 and the type-1 lookup is non-null. The
        // result is kept so the button click can start the flow later.
        boolean hasVersionUpdate = result.a == 2 && result.a(s2.c_2.c(1)) != null;
        if (hasVersionUpdate) {
            self.appUpdateInfo = result;
            self.binding.newVersionBadge.setVisibility(View.VISIBLE);
            self.binding.updateButton.setVisibility(View.VISIBLE);
        } else if (result.a == 3) {
            try {
                self.appUpdateManager.a(result, 1, self, 123);
            } catch (IntentSender.SendIntentException e2) {
                e2.printStackTrace();
            }
        } else {
            self.binding.newVersionBadge.setVisibility(View.GONE);
            self.binding.updateButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void c(Exception e) {
        AboutUsActivity self = this.activity;
        // A failed check hides both views, the same as when no update is found.
        Log.e("AboutUsActivity", "check update onFailure: " + e.getLocalizedMessage());

        self.binding.newVersionBadge.setVisibility(View.GONE);
        self.binding.updateButton.setVisibility(View.GONE);
    }
}
