/*
 * Follows the start of the app through Robolectric: the splash delay, the agreement screen and its
 * stored consent, main's location permission and connect dialogs, the menu, the double-back exit,
 * and the web screen. Each test builds its own activities and reads the intents they start from
 * their shadows, while dialogs are found among the showing fragments. The DalriLiaManager
 * singleton is cleared before each test. The MMKV consent flag is not cleared, so a test that
 * needs it unset must run before any test that sets it.
 */
package com.quavidex.yusin;

import static com.quavidex.yusin.TestHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quavidex.dalrilia.camera.DalriLiaManager;
import com.quavidex.yusin.activity.MainActivity;
import com.quavidex.yusin.activity.MenuActivity;
import com.quavidex.yusin.activity.PermissionActivity;
import com.quavidex.yusin.activity.SplashActivity;
import com.quavidex.yusin.activity.WebActivity;
import com.quavidex.yusin.dialog.DeviceConnectDialog;
import com.quavidex.yusin.dialog.LoadingDialogFragment;
import com.quavidex.yusin.dialog.LocationPermissionDenyDesDialog;
import com.quavidex.yusin.dialog.LocationPermissionDesDialog;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Before
    public void setUp() {
        DalriLiaManager.instance = null;
    }

    /**
     * Runs the looper first so that dialog transactions commit, then returns the showing dialog of
     * that type, or null when none is showing.
     */
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        idle(100);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog().isShowing()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static String nextScreen(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Consumes the next started intent; null means the activity has started nothing since the
        // last call.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void splashShowsTheVersionThenTheAgreementOrMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("V 1.0.0", ((TextView) splash.findViewById(R.id.tv_version)).getText().toString());
        // At 1900 ms nothing has started, and by 2100 ms the next screen has, so the splash timer
        // falls due between the two.
        idle(1900);
        assertNull(nextScreen(splash));
        idle(200);
        assertEquals(PermissionActivity.class.getName(), nextScreen(splash));

        // With consent stored, a new splash goes to main instead of the agreement.
        MMKV.defaultMMKV().encode("KEY_PROTOCOL", true);
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(2100);
        assertEquals(MainActivity.class.getName(), nextScreen(again));
    }

    @Test
    public void agreementLinksAgreeAndClose() {
        PermissionActivity agreement = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        Spanned text = (Spanned) ((TextView) agreement.findViewById(R.id.message_text)).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two links are expected, and each must open WebActivity with a title that appears
        // in the message and a page given as inline HTML.
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            link.onClick(agreement.findViewById(R.id.message_text));
            Intent web = shadowOf(agreement).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            String title = web.getStringExtra("EXTRA_TITLE");
            assertTrue(title, text.toString().contains(title));
            assertTrue(web.getStringExtra("EXTRA_URL").startsWith("data:text/html"));
        }

        agreement.findViewById(R.id.agree_button).performClick();
        // Agreeing stores the consent, then opens main and closes the agreement.
        assertTrue(MMKV.defaultMMKV().decodeBool("KEY_PROTOCOL", false));
        assertEquals(MainActivity.class.getName(), nextScreen(agreement));
        assertTrue(agreement.isFinishing());

        PermissionActivity closing = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        closing.findViewById(R.id.close_button).performClick();
        assertTrue(closing.isFinishing());
        // Closing only finishes the screen; the flag is still true because the agree button stored
        // it earlier in this test.
        assertTrue(MMKV.defaultMMKV().decodeBool("KEY_PROTOCOL", false));
    }

    @Test
    public void mainAsksForLocationThenShowsTheConnectDialog() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_state).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lay_operate).getVisibility());

        // no permission: the explanation, whose button asks for both location permissions
        main.findViewById(R.id.lay_state).performClick();
        LocationPermissionDesDialog explanation = shown(main, LocationPermissionDesDialog.class);
        explanation.getView().findViewById(R.id.ok_btn).performClick();
        idle(100);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The explanation's button asks for both location permissions in a single request.
        assertEquals(2, request.requestedPermissions.length);
        // The result is delivered by hand because Robolectric shows no permission prompt that
        // could answer.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle(100);
        assertNull(shown(main, DeviceConnectDialog.class));

        // denied once: the next tap shows the denial dialog
        main.findViewById(R.id.lay_state).performClick();
        assertNotNull(shown(main, LocationPermissionDenyDesDialog.class));

        // granted: the manager is set up and the connect dialog opens the Wi-Fi settings
        shadowOf(main.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        main.findViewById(R.id.lay_state).performClick();
        // Only after permission is granted does the tap set the manager up.
        assertTrue(DalriLiaManager.getInstance().initialized);
        DeviceConnectDialog connect = shown(main, DeviceConnectDialog.class);
        connect.getView().findViewById(R.id.wifi_btn).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void mainHomeOpensTheMenuAndBackTwiceExits() {
        // rebuilt (a rotation), the manager keeps the new screen only
        var built = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate() destroys the first MainActivity and builds a new one.
        MainActivity main = built.recreate().get();
        // The destroyed screen has left the manager's listeners, and only the new screen is
        // registered.
        assertEquals(java.util.List.of(main), DalriLiaManager.getInstance().listeners);
        main.findViewById(R.id.home).performClick();
        assertEquals(MenuActivity.class.getName(), nextScreen(main));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The first back press only warns with a toast.
        assertEquals(main.getString(R.string.prompt_exit), ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
        // The second press comes with no time advanced in between, and it finishes main.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void webLoadsTheAddressBehindTheLoadingDialog() {
        // the 500 ms timer runs on the computation scheduler: a test clock here
        TestScheduler clock = new TestScheduler();
        // Every computation scheduler the app asks for is this test clock, so the timer fires only
        // when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        Intent intent = new Intent().putExtra("EXTRA_TITLE", "Website").putExtra("EXTRA_URL", "data:text/html,page");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView page = web.findViewById(R.id.web_view);
        assertNotNull(shown(web, LoadingDialogFragment.class));
        clock.advanceTimeBy(499, TimeUnit.MILLISECONDS);
        idle(100);
        // At 499 ms the page has not been loaded.
        assertNull(shadowOf(page).getLastLoadedUrl());
        clock.advanceTimeBy(1, TimeUnit.MILLISECONDS);
        idle(100);
        // Restores RxJava's normal schedulers so that later tests do not get the frozen clock.
        RxJavaPlugins.reset();
        assertEquals("data:text/html,page", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onPageFinished(page, "data:text/html,page");
        // Finishing the page dismisses the loading dialog.
        assertNull(shown(web, LoadingDialogFragment.class));

        // back goes back in the page first
        shadowOf(page).setCanGoBack(true);
        web.onBackPressed();
        // While the page can go back, back moves the page back once and keeps the screen open;
        // once it can't, back finishes the screen.
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertTrue(!web.isFinishing());
        shadowOf(page).setCanGoBack(false);
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }
}
