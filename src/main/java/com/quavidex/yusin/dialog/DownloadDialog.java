/*
 * Downloads a list of RecordFile entries through DownloadUtil and shows the current file name and
 * a percent text. As the DownloadCallback, this dialog posts each progress, finish or failure
 * value to the main thread and hands it to a DownloadProgressListener, whose second argument (1, 0
 * or 2) tells the cases apart. fileIndex counts finished files, and onClick compares it with the
 * list size. onDestroy stops the work and deletes the downloader's files.
 */
package com.quavidex.yusin.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import download.DownloadCallback;
import download.DownloadUtil;

import com.quavidex.baselibrary.dialog.BaseDialogFragment;
import com.quavidex.ffmpegcmd.FFmpegCmd;
import com.quavidex.yusin.activity.PlaybackActivity;
import com.quavidex.yusin.bean.RecordFile;
import com.quavidex.yusin.databinding.DialogDownloadBinding;

import app.handlers.PlaybackCallback;
import listener.DownloadProgressListener;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

@SuppressLint("CheckResult")
public class DownloadDialog extends BaseDialogFragment implements DownloadCallback, View.OnClickListener {

    public static final int INITIAL_VALUE = 0;
    public DownloadUtil downloader;
    /**
     * Starts at -1 so that a first report of 0 differs from it and is forwarded.
     */
    public int lastProgress;
    /**
     * Must be set and non-empty before initAllMembersData, which reads the entry at fileIndex; on
     * an empty list that get throws IndexOutOfBoundsException.
     */
    public List<RecordFile> recordFiles;
    public boolean destroyed;
    /**
     * onClick casts this to PlaybackCallback to reach its activity, so any other implementation
     * throws ClassCastException there once all files are done.
     */
    public OnDownloadDismissListener listener;
    /**
     * Index of the file in progress and, after each finish, the count of finished files; with 3
     * files it reaches 3 after the last one, which onClick reads as all done.
     */
    public int fileIndex;

    public DownloadDialog() {
        this.lastProgress = -1;
        this.destroyed = false;
        this.fileIndex = 0;
    }

    public void onDownloadFailed() {
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new DownloadProgressListener(this, 2));
    }

    public void onDownloadFinish() {
        Log.e("TAYLOR", "onFinish: 1");
        // Pre-increment, so the posted value is the new count: the first finish posts 1. The
        // increment happens on the caller's thread, before the hop to the main thread.
        Observable.just(++this.fileIndex).observeOn(AndroidSchedulers.mainThread()).subscribe(new DownloadProgressListener(this, 0));
    }

    public void onDownloadProgress(int progress) {
        // Only push a UI update when the progress value actually changes
        if (this.lastProgress == progress) {
            return;
        }
        // Stored before posting so repeated values are dropped: reports of 42, 42 and 43 post only
        // 42 and 43.
        this.lastProgress = progress;
        // observeOn delivers the value to the listener on the Android main thread, whatever thread
        // the downloader reports from.
        Observable.just(progress).observeOn(AndroidSchedulers.mainThread()).subscribe(new DownloadProgressListener(this, 1));
    }

    @Override
    public ViewBinding getViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(2131427391, container, false);
        int missingId = 2131230815;
        TextView closeText = ViewBindings.findChildViewById(view, 2131230815);
        if (closeText != null) {
            missingId = 2131231229;
            TextView fileNameText = ViewBindings.findChildViewById(view, 2131231229);
            if (fileNameText != null) {
                missingId = 2131231230;
                TextView progressText = ViewBindings.findChildViewById(view, 2131231230);
                if (progressText != null) {
                    missingId = 2131231254;
                    ProgressBar progressBar = ViewBindings.findChildViewById(view, 2131231254);
                    if (progressBar != null) {
                        return new DialogDownloadBinding((FrameLayout) view, closeText, fileNameText, progressText,
                                progressBar);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void initAllMembersData(View rootView, Bundle savedInstanceState) {
        // Touching outside does not close the dialog. The closeText click is the way out.
        setCanceledOnTouchOutside(false);
        // Passes this dialog as the callback, so the downloader's results come back through the
        // three methods above.
        this.downloader = new DownloadUtil(this.getContext(), this);
        RecordFile recordFile = this.recordFiles.get(this.fileIndex);
        // One file shows 0%, while 3 files give 0%(1/3) from the branch below; %% prints a literal
        // percent sign.
        String percentText = String.format(Locale.getDefault(), "%d%%", 0);
        if (this.recordFiles.size() > 1) {
            percentText = String.format(Locale.getDefault(), "%d%%(%d/%d)", 0, 1, this.recordFiles.size());
        }
        ((DialogDownloadBinding) bindView).fileNameText.setText(recordFile.getName());
        ((DialogDownloadBinding) bindView).progressText.setText(percentText);
        ((DialogDownloadBinding) bindView).closeText.setOnClickListener(this);
        this.downloader.downloadFile(recordFile.getName(), recordFile.getUrl());
    }

    @Override
    public void onClick(View view) {
        // Select mode is left only once fileIndex equals the list size and a listener is set; an
        // earlier close just dismisses.
        if (this.fileIndex == this.recordFiles.size() && this.listener != null) {
            PlaybackActivity activity = ((PlaybackCallback) this.listener).activity;
            activity.adapter.setSelectMode(false);
            activity.hideSelectPanel();
        }

        this.dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        this.destroyed = true;
        // Throws NullPointerException if the dialog is destroyed before initAllMembersData has
        // created the downloader.
        Objects.requireNonNull(downloader);
        // Cancels the FFmpeg work first, then the download subscription, then deletes whichever
        // files the downloader still points at.
        FFmpegCmd.getInstance().cancelFFmpeg(1);
        Disposable disposable = downloader.disposable;
        if (disposable != null && !disposable.isDisposed()) {
            downloader.disposable.dispose();
        }
        downloader.disposable = null;
        File sourceFile = downloader.convertedFile;
        if (sourceFile != null && sourceFile.exists()) {
            downloader.convertedFile.delete();
        }
        downloader.convertedFile = null;
        File targetFile = downloader.targetFile;
        if (targetFile != null && targetFile.exists()) {
            downloader.targetFile.delete();
        }
        downloader.targetFile = null;
        // Drops the downloader's references to the context and to this dialog.
        downloader.context = null;
        downloader.callback = null;
        this.listener = null;
        super.onDestroy();
    }

    public interface OnDownloadDismissListener {
    }
}
