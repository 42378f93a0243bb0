/*
 * Shows a spinning icon and starts a 40-second timer when its content is set up. Observable.timer
 * emits once after 40 seconds; the emission is moved to the main thread and given to a
 * ProgressConsumer built around this dialog, while errors go to ErrorLogConsumer.UPGRADE.
 * onDestroy stops the animation and disposes the timer, so a destroyed dialog gets no late
 * callback.
 */
package com.quavidex.yusin.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.baselibrary.dialog.BaseDialogFragment;
import com.quavidex.yusin.databinding.DialogUpgradeLoadingBinding;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import app.handlers.ErrorLogConsumer;

import consumers.ProgressConsumer;

public class UpgradeLoadingDialog
        extends BaseDialogFragment {

    public static final int DEFAULT_STATE = 0;
    public ProgressListener listener = null;
    /**
     * Holds the timer's Disposable from initAllMembersData until onDestroy. It is null before the
     * timer starts and after destroy.
     */
    public Disposable subscription = null;//计时用的

    @Override
    public ViewBinding getViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // 加载布局并绑定控件
        View root = inflater.inflate(2131427402, container, false);
        // The icon is the only required view; if it is missing, the exception names its resource.
        ImageView loadingIcon = ViewBindings.findChildViewById(root, 2131230977);
        if (loadingIcon == null) {
            String resourceName = root.getResources().getResourceName(2131230977);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new DialogUpgradeLoadingBinding((FrameLayout) root, loadingIcon);
    }

    @Override
    public void initAllMembersData(View view, @Nullable Bundle savedInstanceState) {
        Animation rotateAnimation = AnimationUtils
                .loadAnimation(getContext(), com.quavidex.yusin.R.anim.rotate_loading);
        ((DialogUpgradeLoadingBinding) bindView).loadingIcon.startAnimation(rotateAnimation);

        // 40秒后在主线程回调
        subscription = Observable.timer(40L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressConsumer(this), ErrorLogConsumer.UPGRADE);
    }


    @Override
    public void onDestroy() {
        ((DialogUpgradeLoadingBinding) bindView).loadingIcon.clearAnimation();
        // The null check covers a destroy before initAllMembersData ran. Disposing a timer that
        // has not fired cancels it, so ProgressConsumer never runs.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        // Dropping the reference means a second onDestroy pass finds null and skips disposal.
        subscription = null;
        // The superclass teardown runs last, after the animation and timer are stopped.
        super.onDestroy();
    }

    public interface ProgressListener {
    }
}
