/*
 * Shows the recordings listed by the device host as a tabbed list, and lets the user select,
 * download, delete or format them. initViews registers the activity with the shared manager,
 * connects the adapter to the RecyclerView and starts loadFileList. The results and errors of that
 * request, of loadFolder and of the dialogs go to PlaybackCallback and PlaybackClickListener
 * objects, each built with an index. The four tab lists, the dirLevel fields and baseUrl are
 * public fields, and onClick only reads the lists. Select mode is tracked through editText's text
 * and is left through hideSelectPanel, which every tab switch calls.
 */
package com.quavidex.yusin.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.R;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import download.DownloadClient;

import com.quavidex.dalrilia.bean.DalriLia;
import com.quavidex.dalrilia.bean.ResultBean;
import com.quavidex.dalrilia.camera.DalriLiaManager;
import com.quavidex.baselibrary.dialog.LoadingDialog;
import com.quavidex.baselibrary.utils.HostSetting;
import com.quavidex.baselibrary.utils.ToastHelper;
import com.quavidex.baselibrary.widget.RoundShadowLayout;
import com.quavidex.yusin.adapter.PlaybackAdapter;
import com.quavidex.yusin.bean.RecordFile;
import com.quavidex.yusin.databinding.ActivityPlaybackBinding;
import com.quavidex.yusin.dialog.DisconnectedDialog;
import com.quavidex.yusin.dialog.DownloadDialog;
import com.quavidex.yusin.dialog.FormatDialog;
import com.quavidex.yusin.dialog.PlaybackDeleteDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

import listener.CameraStateListener;

import app.handlers.PlaybackCallback;
import app.handlers.PlaybackClickListener;
import app.handlers.PlaybackSelectionListener;

@SuppressLint("CheckResult")
public class PlaybackActivity extends BaseActivity implements CameraStateListener, View.OnClickListener {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Four file lists, one per tab; onClick hands each to adapter.setData with index 0
     * (normalFiles), 1 (alarmFiles), 2 (manualFiles) or 3 (photoFiles), and nothing in this class
     * adds to them.
     */
    public final List<String> normalFiles = new ArrayList<>();
    public final List<String> alarmFiles = new ArrayList<>();
    public final List<String> manualFiles = new ArrayList<>();
    public final List<String> photoFiles = new ArrayList<>();
    public PlaybackAdapter adapter;
    /**
     * The host root plus the non-empty dirLevel parts, rebuilt by buildBaseUrl; it stays empty
     * until loadFolder first runs.
     */
    public String baseUrl = "";
    /**
     * Starts true, so disconnect events that arrive before the first onResume are ignored;
     * onResume clears it and onPause sets it again.
     */
    public boolean isPaused = true;
    public String dirLevel1 = "";
    public String dirLevel2 = "";
    public String dirLevel3 = "";
    public String dirLevel4 = "";
    /**
     * Held so that dismissLoading can close it on a failed result, on disconnect or on destroy.
     */
    public LoadingDialog loadingDialog = null;

    /**
     * Returns the first 14 characters of the file's name, or "0" for a null file, an empty name or
     * a name shorter than 14; for example, a 13-character name gives "0" and a 20-character name
     * gives its first 14 characters.
     */
    public final String getTimestampPrefix(RecordFile file) {
        if (file == null) return "0";
        String name = file.getName();
        if (TextUtils.isEmpty(name)) return "0";
        if (name.length() < 14) return "0";
        return name.substring(0, 14);
    }

    public final void loadFileList() {
        // 加载文件列表
        Observable<ResponseBody> observable = DownloadClient.getApi().listDirectory(HostSetting.url("http://192.168.169.1:80/", "192.168.169.1"));
        // With RxJava's two-argument subscribe, PlaybackCallback index 3 receives the response
        // body and index 4 receives any error.
        DownloadClient.Holder.INSTANCE.applyScheduler(observable)
                .subscribe(new PlaybackCallback(this, 3), new PlaybackCallback(this, 4));
    }

    public final void buildBaseUrl() {
        // Each non-empty level adds itself plus a slash and empty levels are skipped, so gaps
        // never produce double slashes; for example, levels "a", "", "c", "" give root + "a/c/".
        baseUrl = HostSetting.url("http://192.168.169.1:80/", "192.168.169.1") +
                (!TextUtils.isEmpty(dirLevel1) ? dirLevel1 + "/" : "") +
                (!TextUtils.isEmpty(dirLevel2) ? dirLevel2 + "/" : "") +
                (!TextUtils.isEmpty(dirLevel3) ? dirLevel3 + "/" : "") +
                (!TextUtils.isEmpty(dirLevel4) ? dirLevel4 + "/" : "");
    }

    @Override
    public ViewBinding inflateBinding() {
        // Inflated without a parent; the root must be a LinearLayout, as the cast in the
        // constructor call below requires.
        View root = getLayoutInflater().inflate(2131427366, null, false);
        // 依次查找子控件,任一缺失则跳出并报告缺失的资源名
        int missingId;
        bind:
        {
            // missingId is set before each lookup, so when a lookup returns null the break leaves
            // exactly that view's ID for the error message; lookups run in this order and the
            // first missing view is the one reported.
            missingId = 2131230967;
            ImageView ivSelectAll = ViewBindings.findChildViewById(root, missingId);
            if (ivSelectAll == null) break bind;
            missingId = 2131230969;
            ImageView ivDelete = ViewBindings.findChildViewById(root, missingId);
            if (ivDelete == null) break bind;
            missingId = 2131230971;
            ImageView ivDownload = ViewBindings.findChildViewById(root, missingId);
            if (ivDownload == null) break bind;
            missingId = 2131230976;
            ImageView ivFormat = ViewBindings.findChildViewById(root, missingId);
            if (ivFormat == null) break bind;
            missingId = 2131231004;
            RoundShadowLayout shadowLayout = ViewBindings.findChildViewById(root, missingId);
            if (shadowLayout == null) break bind;
            missingId = 2131231007;
            LinearLayout layoutPicture = ViewBindings.findChildViewById(root, missingId);
            if (layoutPicture == null) break bind;
            missingId = 2131231008;
            FrameLayout layoutSelect = ViewBindings.findChildViewById(root, missingId);
            if (layoutSelect == null) break bind;
            missingId = 2131231009;
            FrameLayout emptyView = ViewBindings.findChildViewById(root, missingId);
            if (emptyView == null) break bind;
            missingId = 2131231010;
            FrameLayout errorView = ViewBindings.findChildViewById(root, missingId);
            if (errorView == null) break bind;
            missingId = 2131231014;
            FrameLayout loadingView = ViewBindings.findChildViewById(root, missingId);
            if (loadingView == null) break bind;
            missingId = 2131231018;
            LinearLayout layoutParking = ViewBindings.findChildViewById(root, missingId);
            if (layoutParking == null) break bind;
            missingId = 2131231026;
            LinearLayout hourLayout = ViewBindings.findChildViewById(root, missingId);
            if (hourLayout == null) break bind;
            missingId = 2131231028;
            LinearLayout layoutCollision = ViewBindings.findChildViewById(root, missingId);
            if (layoutCollision == null) break bind;
            missingId = 2131231144;
            RecyclerView recyclerView = ViewBindings.findChildViewById(root, missingId);
            if (recyclerView == null) break bind;
            missingId = 2131231275;
            TextView dayText = ViewBindings.findChildViewById(root, missingId);
            if (dayText == null) break bind;
            missingId = 2131231280;
            TextView editText = ViewBindings.findChildViewById(root, missingId);
            if (editText == null) break bind;
            missingId = 2131231284;
            TextView monthText = ViewBindings.findChildViewById(root, missingId);
            if (monthText == null) break bind;
            missingId = 2131231293;
            TextView tvRefresh = ViewBindings.findChildViewById(root, missingId);
            if (tvRefresh == null) break bind;
            missingId = 2131231294;
            TextView tvVideo = ViewBindings.findChildViewById(root, missingId);
            if (tvVideo == null) break bind;
            missingId = 2131231296;
            TextView hourText = ViewBindings.findChildViewById(root, missingId);
            if (hourText == null) break bind;
            missingId = 2131231307;
            TextView yearText = ViewBindings.findChildViewById(root, missingId);
            if (yearText == null) break bind;
            return new ActivityPlaybackBinding((LinearLayout) root,
                    ivSelectAll, ivDelete, ivDownload, ivFormat, shadowLayout,
                    layoutPicture, layoutSelect, emptyView, errorView,
                    loadingView, layoutParking, hourLayout, layoutCollision,
                    recyclerView, dayText, editText, monthText, tvRefresh,
                    tvVideo, hourText, yearText);
        }
        // Reached only through a break, since a complete layout returns inside the block.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // This registration is undone in onDestroy; until then onResult and onDisconnected can be
        // called for this activity.
        DalriLiaManager.getInstance().listeners.add(this);
        getTitleBar().setTitle(2131689722);
        // adapter is assigned before loadFileList starts, because the click handlers and the
        // selection listener read it.
        adapter = new PlaybackAdapter(this);
        PlaybackSelectionListener listener = new PlaybackSelectionListener(this);
        adapter.listener = listener;
        ActivityPlaybackBinding binding = (ActivityPlaybackBinding) this.binding;
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);

        loadFileList();
    }

    @Override
    public void onClick(View v) {
        ActivityPlaybackBinding binding = (ActivityPlaybackBinding) this.binding;
        switch (v.getId()) {
            case R.id.home:
                finish();
                break;
            // The ID matches layoutSelect in inflateBinding. editText's text doubles as the mode
            // flag: if it equals string 2131689690 the panel is shown and the text is switched to
            // 2131689510, otherwise hideSelectPanel restores 2131689690.
            case 2131231008:
                // 未处于选择模式时进入选择模式,否则退出
                if (binding.editText.getText().toString().equals(getString(2131689690))) {
                    binding.editText.setText(2131689510);
                    binding.editBar.setVisibility(View.VISIBLE);
                    // The select-all control starts unselected every time the panel opens.
                    binding.selectAllButton.setSelected(false);
                    // Slides binding.editBar in from 100 px below over 300 ms. hideSelectPanel plays the
                    // reverse motion.
                    TranslateAnimation animation = new TranslateAnimation(0, 0, 100, 0);
                    animation.setDuration(300);
                    animation.setInterpolator(new LinearInterpolator());
                    binding.editBar.startAnimation(animation);
                    adapter.setSelectMode(true);
                } else {
                    hideSelectPanel();
                }
                break;
            // The ID matches tvVideo in inflateBinding. This tab hides all four arrows, and each
            // following tab case hides one fewer, starting from the month arrow.
            case 2131231294:
                binding.yearArrow.setVisibility(View.GONE);
                binding.monthArrow.setVisibility(View.GONE);
                binding.dayArrow.setVisibility(View.GONE);
                binding.hourArrow.setVisibility(View.GONE);
                binding.rootText.setTextColor(Color.GRAY);
                // Only this case chooses between binding.recyclerView and binding.emptyView by
                // whether its list is empty. The other cases always show binding.recyclerView.
                if (normalFiles.isEmpty()) {
                    binding.recyclerView.setVisibility(View.GONE);
                    binding.emptyView.setVisibility(View.VISIBLE);
                } else {
                    binding.emptyView.setVisibility(View.GONE);
                    binding.recyclerView.setVisibility(View.VISIBLE);
                }
                binding.selectLayout.setVisibility(View.GONE);
                hideSelectPanel();
                adapter.setData(0, normalFiles);
                break;
            // The ID matches layoutCollision; this case shows alarmFiles at adapter index 1.
            case 2131231028:
                binding.monthArrow.setVisibility(View.GONE);
                binding.dayArrow.setVisibility(View.GONE);
                binding.hourArrow.setVisibility(View.GONE);
                binding.yearText.setTextColor(Color.GRAY);
                binding.emptyView.setVisibility(View.GONE);
                binding.recyclerView.setVisibility(View.VISIBLE);
                binding.selectLayout.setVisibility(View.GONE);
                hideSelectPanel();
                adapter.setData(1, alarmFiles);
                break;
            // The ID matches layoutParking; this case shows manualFiles at adapter index 2.
            case 2131231018:
                binding.dayArrow.setVisibility(View.GONE);
                binding.hourArrow.setVisibility(View.GONE);
                binding.monthText.setTextColor(Color.GRAY);
                binding.emptyView.setVisibility(View.GONE);
                binding.recyclerView.setVisibility(View.VISIBLE);
                binding.selectLayout.setVisibility(View.GONE);
                hideSelectPanel();
                adapter.setData(2, manualFiles);
                break;
            // The ID matches layoutPicture; this case shows photoFiles at adapter index 3.
            case 2131231007:
                binding.hourArrow.setVisibility(View.GONE);
                binding.dayText.setTextColor(Color.GRAY);
                binding.emptyView.setVisibility(View.GONE);
                binding.recyclerView.setVisibility(View.VISIBLE);
                binding.selectLayout.setVisibility(View.GONE);
                hideSelectPanel();
                adapter.setData(3, photoFiles);
                break;
            // The ID matches ivDownload. With nothing selected, a toast is shown and the method
            // returns before any dialog is built.
            case 2131230971:
                SparseArray<RecordFile> selectedRecords = adapter.selectedRecords;
                if (selectedRecords.size() == 0) {
                    ToastHelper.showToast(this, 2131689692);
                    return;
                }
                ArrayList<RecordFile> recordFiles = new ArrayList<>();
                // SparseArray.valueAt walks the entries in ascending key order, so the dialog gets
                // the records in that order.
                for (int i = 0; i < selectedRecords.size(); i++) {
                    RecordFile recordFile = selectedRecords.valueAt(i);
                    recordFiles.add(recordFile);
                }
                DownloadDialog downloadDialog = new DownloadDialog();
                // Back and outside taps cannot dismiss the download dialog; PlaybackCallback index
                // 0 is its listener.
                downloadDialog.setCanceledOnBack(false);
                downloadDialog.setCanceledOnTouchOutside(false);
                downloadDialog.listener = new PlaybackCallback(this, 0);
                downloadDialog.recordFiles = recordFiles;
                downloadDialog.showDialog(getSupportFragmentManager());
                break;
            // The ID matches tvRefresh: the error view is swapped for the loading view and the
            // root listing is repeated.
            case 2131231293:
                binding.errorView.setVisibility(View.GONE);
                binding.loadingView.setVisibility(View.VISIBLE);
                loadFileList();
                break;
            case 2131230967:
                // 全部已选时取消全选,否则全选
                // Acts only when mode is 4 and there are records. Otherwise the tap does nothing.
                if (adapter.mode == 4 && adapter.records.size() != 0) {
                    if (adapter.selectedRecords.size() == adapter.records.size()) {
                        adapter.selectedRecords.clear();
                        if (adapter.listener != null) {
                            adapter.listener.setSelectedState(false);
                        }
                    } else {
                        for (int i = 0; i < adapter.records.size(); i++) {
                            adapter.selectedRecords.put(i, adapter.records.get(i));
                        }
                        if (adapter.listener != null) {
                            adapter.listener.setSelectedState(true);
                        }
                    }
                    // Redraws every row, because any number of rows may have changed their
                    // selected state.
                    adapter.notifyDataSetChanged();
                }
                break;
            // The ID matches ivDelete. A selection of 0 shows one toast and a selection of 13 or
            // more shows another; only 1 to 12 selected records open the confirmation dialog with
            // PlaybackClickListener index 1.
            case 2131230969:
                SparseArray<RecordFile> recordsToDelete = this.adapter.selectedRecords;
                if (recordsToDelete.size() == 0) {
                    ToastHelper.showToast(this, 2131689692);
                    return;
                }
                if (recordsToDelete.size() > 12) {
                    ToastHelper.showToast(this, 2131689693);
                    return;
                }

                PlaybackDeleteDialog deleteDialog = new PlaybackDeleteDialog();
                deleteDialog.setOnClickListener(new PlaybackClickListener(this, 1));
                deleteDialog.showDialog(getSupportFragmentManager());
                break;
            // The ID matches ivFormat: it opens the format dialog with PlaybackClickListener index
            // 0 and needs no selection.
            case 2131230976:
                FormatDialog formatDialog = new FormatDialog();
                formatDialog.setOnClickListener(new PlaybackClickListener(this, 0));
                formatDialog.showDialog(getSupportFragmentManager());
                break;
        }
    }


    public void hideSelectPanel() {
        ActivityPlaybackBinding binding = (ActivityPlaybackBinding) this.binding;
        // This is a no-op when binding.editBar is not visible, so the list cases can call it
        // unconditionally.
        if (binding.editBar.getVisibility() != View.VISIBLE) return;

        // Slides editBar 100 px down over 300 ms, the reverse of the entry animation in onClick.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 100);
        animation.setDuration(300);
        animation.setInterpolator(new LinearInterpolator());
        binding.editBar.startAnimation(animation);
        binding.editBar.setVisibility(View.GONE);
        // Restoring this text is what lets the next tap on layoutSelect enter select mode again.
        binding.editText.setText(2131689690);
        adapter.setSelectMode(false);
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
    public void onDestroy() {
        // Closes any loading dialog and stops listening before teardown, so the manager no longer
        // calls back into this finished activity.
        dismissLoading();
        DalriLiaManager.getInstance().listeners.remove(this);
        super.onDestroy();
    }

    public final void dismissLoading() {
        if (loadingDialog != null) {
            // dismissAllowingStateLoss also works after the state has been saved, as during
            // onDestroy; clearing the field makes repeated calls no-ops.
            loadingDialog.dismissAllowingStateLoss();
        }
        loadingDialog = null;
    }


    // 设置第四级目录并加载该目录的文件列表
    public final void loadFolder(String subPath) {
        // Only the fourth level changes; levels 1 to 3 keep their values, and buildBaseUrl
        // combines all four before the request.
        dirLevel4 = subPath;
        buildBaseUrl();
        Observable<ResponseBody> observable = DownloadClient.getApi().listDirectory(baseUrl);
        // Here PlaybackCallback index 1 gets the response body and index 2 gets errors.
        DownloadClient.Holder.INSTANCE.applyScheduler(observable)
                .subscribe(new PlaybackCallback(this, 1), new PlaybackCallback(this, 2));
    }

    @Override
    public void onResult(ResultBean result) {
        if (result == null) return;

        // Only result code 10014 is handled: success reloads the current fourth-level folder
        // through loadFolder, and failure just closes the loading dialog. Other codes and null
        // results are ignored.
        if (result.getCode() == 10014) {
            if (result.isSuccess()) {
                loadFolder(dirLevel4);
            } else {
                dismissLoading();
            }
        }
    }

    @Override
    public void onConnected(DalriLia camera) {

    }

    @Override
    public void onDisconnected() {
        // Ignored while paused. Otherwise the loading dialog is closed and a disconnected dialog
        // is shown that back or an outside tap cannot dismiss; PlaybackCallback index 6 receives
        // its dismissal.
        if (isPaused) return;

        dismissLoading();
        DisconnectedDialog downloadDialog = new DisconnectedDialog();
        downloadDialog.setCanceledOnBack(false);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setTransparentBackground(true);
        downloadDialog.setOnDismissListener(new PlaybackCallback(this, 6));
        downloadDialog.showDialog(getSupportFragmentManager());
    }

    @Override
    public void onBatteryUpdate(int batteryState, int batteryValue) {

    }
}
