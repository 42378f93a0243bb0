/*
 * Shows a centered, untitled, non-cancelable dialog whose icon spins at constant speed until some
 * code dismisses the fragment. onCreateDialog removes the title bar before any content is set.
 * initAllMembersData then styles the window (transparent background, no decor padding,
 * wrap-content size, pan on soft input), blocks cancelling, starts the rotation and hands key
 * events to a BackKeyListener built around this fragment.
 */
package com.quavidex.yusin.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import listeners.BackKeyListener;

import com.quavidex.baselibrary.dialog.BaseDialogFragment;
import com.quavidex.yusin.R;
import com.quavidex.yusin.databinding.DialogLoadingBinding;

public class LoadingDialogFragment
        extends BaseDialogFragment {

    public static final int NO_STATE = 0;

    @Override
    public ViewBinding getViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // 加载布局并绑定控件
        View root = getLayoutInflater().inflate(2131427396, container, false);
        // If the icon is missing from the inflated layout, the exception names its resource so the
        // broken layout can be found.
        ImageView loadingIcon = ViewBindings.findChildViewById(root, 2131230953);
        if (loadingIcon == null) {
            String resourceName = root.getResources().getResourceName(2131230953);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new DialogLoadingBinding((LinearLayout) root, loadingIcon);
    }

    /**
     * The window feature must be requested before the dialog gets its content view, which the
     * fragment library sets before initAllMembersData runs.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestWindowFeature must run before content is added to the window, which is why it
        // lives here and not in initAllMembersData.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void initAllMembersData(View view, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Removing the decor padding and the default background leaves no frame around the layout,
        // so the wrap-content window matches the layout's own size.
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With both touch-outside and cancelable disabled, neither an outside tap nor the back key
        // closes the dialog, so it stays until dismissed in code.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        Window window = getDialog().getWindow();//获取Dialog的Window对象
        // getAttributes already carries the wrap-content width and height set above, so writing it
        // back with setAttributes changes only the gravity.
        WindowManager.LayoutParams params = window.getAttributes(); //在这里初始化布局参数
        params.gravity = Gravity.CENTER; //设置对齐方式为居中
        window.setAttributes(params);

        ImageView loadingIcon = view.findViewById(R.id.loadingIcon);

        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_loading);
        LinearInterpolator interpolator = new LinearInterpolator();
        // Setting a LinearInterpolator replaces any interpolator from the animation resource, so
        // each turn runs at even speed with no easing at the ends.
        animation.setInterpolator(interpolator);
        loadingIcon.startAnimation(animation);

        //监听按键事件
        getDialog().setOnKeyListener(new BackKeyListener(LoadingDialogFragment.this));
    }
}
