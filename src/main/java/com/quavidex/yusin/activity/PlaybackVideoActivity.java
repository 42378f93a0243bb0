/*
 * Plays one video file whose path, time-drawing flag and seek flag come from the intent extras
 * written by launch. initViews reads these values, titles the screen with the last path segment,
 * and connects the seek bar and the player's progress listener. It then sets up and starts the
 * player with the JZMediaIjk engine. The static updateTimeLabel turns the file name's leading
 * digits into startTime and shows that time formatted, relying on the dateFormat created in
 * initViews. Disconnect events from the shared manager show a dialog only while the activity is
 * resumed, and onDestroy unregisters the activity and releases the player.
 */
package com.quavidex.yusin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jzvd.Jzvd;

import com.quavidex.dalrilia.bean.DalriLia;
import com.quavidex.dalrilia.bean.ResultBean;
import com.quavidex.dalrilia.camera.DalriLiaManager;
import com.quavidex.baselibrary.utils.TitleBarUtil;
import com.quavidex.yusin.databinding.ActivityPlaybackVideoBinding;
import com.quavidex.yusin.dialog.DisconnectedDialog;
import com.quavidex.yusin.widget.JZMediaIjk;
import com.quavidex.yusin.widget.JzvdStd;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import dismiss.DisconnectDismissListener;

import listener.CameraStateListener;

import app.handlers.PlaybackSeekBarListener;
import app.handlers.PlaybackVideoCallback;

public class PlaybackVideoActivity extends BaseActivity implements CameraStateListener, View.OnClickListener {
    public static final int DEFAULT_MODE = 0;
    public String filePath;
    /**
     * Set by updateTimeLabel to the time parsed from the file name, in epoch milliseconds.
     */
    public long startTime = 0L;
    public boolean drawTime = false;
    public boolean seekEnabled = false;
    public long lastPosition = 0;
    /**
     * True until the first onResume and again after each onPause; onDisconnected does nothing
     * while it is set.
     */
    public boolean isPaused = true;
    public DateFormat dateFormat;


    /// 解析文件名中的日期时间设置到UI
    public static void updateTimeLabel(PlaybackVideoActivity activity) {
        // Requires a non-null filePath whose last segment starts with 12 digits laid out as
        // year(4), month(2), day(2), hour(2) and minute(2); shorter or non-numeric names throw.
        // Seconds are set to 0, and the month is reduced by one because Calendar months start at
        // 0, so month digits 01 become Calendar month 0.
        String[] strArray = activity.filePath.split("/");
        String fileName = strArray[strArray.length - 1];
        int year = Integer.parseInt(fileName.substring(0, 4));
        int month = Integer.parseInt(fileName.substring(4, 6));
        int day = Integer.parseInt(fileName.substring(6, 8));
        int hour = Integer.parseInt(fileName.substring(8, 10));
        int minute = Integer.parseInt(fileName.substring(10, 12));
        Calendar now = Calendar.getInstance();
        now.set(year, month - 1, day, hour, minute, 0);
        activity.startTime = now.getTimeInMillis();
        // dateFormat is created in initViews, so this must not run before initViews.
        String time = activity.dateFormat.format(new Date(activity.startTime));
        ActivityPlaybackVideoBinding binding = (ActivityPlaybackVideoBinding) activity.binding;
        binding.totalTimeText.setText(time);
        binding.totalTimeText.setVisibility(View.VISIBLE);
    }

    /**
     * The extra keys must match the ones read in initViews.
     */
    public static void launch(Context context, String filePath, boolean drawTime, boolean seek) {
        Intent intent = new Intent(context, PlaybackVideoActivity.class);
        intent.putExtra("EXTRA_FILE_PATH", filePath);
        intent.putExtra("EXTRA_DRAW_TIME", drawTime);
        intent.putExtra("EXTRA_SEEK", seek);
        context.startActivity(intent);
    }

    @Override
    public void onResult(ResultBean result) {

    }

    @Override
    public void onConnected(DalriLia camera) {

    }

    @Override
    public void onDisconnected() {
        if (isPaused) return;

        // Back and outside taps cannot close this dialog; DisconnectDismissListener handles its
        // dismissal.
        DisconnectedDialog dlg = new DisconnectedDialog();
        dlg.setCanceledOnBack(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setTransparentBackground(true);
        dlg.setOnDismissListener(new DisconnectDismissListener(this));
        dlg.showDialog(getSupportFragmentManager());
    }

    @Override
    public void onBatteryUpdate(int batteryState, int batteryValue) {

    }

    @Override
    public ViewBinding inflateBinding() {
        // missingId is assigned before each lookup, so the exception names the first view missing
        // in this order; the root must be a FrameLayout for the cast to succeed.
        View root = getLayoutInflater().inflate(2131427367, null, false);
        // 依次查找子控件,任一缺失则跳出并报告缺失的资源名
        int missingId;
        bind:
        {
            missingId = 2131231124;
            JzvdStd videoView = ViewBindings.findChildViewById(root, missingId);
            if (videoView == null) break bind;
            missingId = 2131231166;
            SeekBar seekBar = ViewBindings.findChildViewById(root, missingId);
            if (seekBar == null) break bind;
            missingId = 2131231292;
            TextView currentTimeText = ViewBindings.findChildViewById(root, missingId);
            if (currentTimeText == null) break bind;
            missingId = 2131231296;
            TextView totalTimeText = ViewBindings.findChildViewById(root, missingId);
            if (totalTimeText == null) break bind;
            missingId = 2131231300;
            TextView titleText = ViewBindings.findChildViewById(root, missingId);
            if (titleText == null) break bind;
            return new ActivityPlaybackVideoBinding((FrameLayout) root, videoView, seekBar, currentTimeText, totalTimeText, titleText);
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        DalriLiaManager.getInstance().listeners.add(this);
        // Keeps the display on while this window is visible, so the screen does not sleep during
        // long playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        filePath = getIntent().getStringExtra("EXTRA_FILE_PATH");
        // Missing boolean extras default to false.
        drawTime = getIntent().getBooleanExtra("EXTRA_DRAW_TIME", false);
        seekEnabled = getIntent().getBooleanExtra("EXTRA_SEEK", false);
        // A null or empty path leaves the title blank; otherwise the title is the text after the
        // last slash, so "a/b/c.mp4" gives "c.mp4".
        if (TextUtils.isEmpty(filePath)) {
            getTitleBar().setTitle("");
        } else {
            String[] strArray = filePath.split("/");
            getTitleBar().setTitle(strArray[strArray.length - 1]);
        }

        ActivityPlaybackVideoBinding binding = (ActivityPlaybackVideoBinding) this.binding;
        // Without EXTRA_SEEK, the seek bar gets no change listener here, so this activity does not
        // handle user drags.
        if (seekEnabled) {
            binding.progressSeekBar.setOnSeekBarChangeListener(new PlaybackSeekBarListener(this));
        }
        // Created before the player is set up and started, which updateTimeLabel depends on.
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        binding.progressSeekBar.setMax(100);
        binding.videoPlayer.setProgressListener(new PlaybackVideoCallback(this));
        // setUp has to come before startVideo, which begins playback of filePath.
        binding.videoPlayer.setUp(filePath, "", 0, JZMediaIjk.class);
        binding.videoPlayer.startVideo();
    }

    @Override
    public void onClick(View v) {
        // Only the home button is handled, and it closes the activity.
        switch (v.getId()) {
            case R.id.home:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the status bar style is reapplied each time the user returns to
        // this screen; it is skipped when there is no title bar.
        if (titleBar != null) {
            new TitleBarUtil(this, false).setLightStatusBar(false);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registration from initViews, then releases every Jzvd player so that playback
        // stops with the activity.
        DalriLiaManager.getInstance().listeners.remove(this);
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }
}
