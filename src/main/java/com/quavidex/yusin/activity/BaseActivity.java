/*
 * Fixes each screen's setup order: onCreate gets the binding from inflateBinding, makes its root
 * the content view, then calls initViews, so subclasses can use the binding's views there. The
 * window helpers hide the support action bar and keep a TitleBarUtil, while getTitleBar builds a
 * TitleBar inside that action bar on first call.
 */
package com.quavidex.yusin.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.quavidex.baselibrary.utils.TitleBarUtil;
import com.quavidex.baselibrary.widget.TitleBar;

/**
 * Base for screens whose layout comes from a view binding: the subclass builds the binding, then
 * sets up its views against it.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public ViewBinding binding;
    public TitleBar titleBar;
    public TitleBarUtil titleBarUtil;

    public abstract ViewBinding inflateBinding();

    public abstract void initViews(Bundle savedInstanceState);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = inflateBinding();
        setContentView(binding.getRoot());
        initViews(savedInstanceState);
    }

    /**
     * A full-screen screen: no title bar, no status bar.
     */
    public void setupWindow() {
        // getTitleBar's row lives in the support action bar, so it is not seen on a screen set up
        // this way.
        getSupportActionBar().hide();
        titleBarUtil = new TitleBarUtil(this, true);
    }

    /**
     * A screen that draws its own title bar under a see-through status bar.
     */
    public void setupTitleBar() {
        getSupportActionBar().hide();
        titleBarUtil = new TitleBarUtil(this, false);
        titleBarUtil.setTransparentStatusBar();
    }

    /**
     * The title bar, made on first use.
     */
    public TitleBar getTitleBar() {
        // Built once per activity; later calls return the same bar with its actions.
        if (titleBar == null) {
            titleBar = new TitleBar(this);
        }
        return titleBar;
    }
}
