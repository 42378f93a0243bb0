/*
 * Replaces the activity's action bar content with one horizontal row: a hidden back icon, a title
 * taking the remaining width, then any actions added later at the end. The constructor builds
 * every view in the action bar's themed context and turns off the bar's own title so only this row
 * shows. Each Action makes its own view and receives its taps, and the added views are kept by
 * action so a screen can find them again.
 */
package com.quavidex.baselibrary.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.R;
import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * A screen's title bar, shown in the activity's action bar: the home icon (id R.id.home, its
 * taps go to the activity when it is a View.OnClickListener), the title, and actions at its end.
 */
public class TitleBar {
    public final ActionBar actionBar;
    public final LinearLayout actionLayout;
    public final ImageView homeView;
    public final TextView titleView;
    /**
     * Keyed by the Action object itself, so adding the same action twice keeps only the later view
     * here while both views stay in the row.
     */
    public final Map<Action, View> actionViews = new HashMap<>();

    public TitleBar(AppCompatActivity activity) {
        this.actionBar = activity.getSupportActionBar();
        // the action bar's own theme, so texts and icons read on its colour
        Context context = actionBar.getThemedContext();
        this.actionLayout = new LinearLayout(context);
        this.actionLayout.setGravity(Gravity.CENTER_VERTICAL);
        this.homeView = new ImageView(context);
        // This id lets the activity's onClick tell the back icon apart, as AboutUsActivity.onClick
        // does.
        this.homeView.setId(R.id.home);
        this.homeView.setImageResource(com.quavidex.yusin.R.mipmap.ic_back);
        // Hidden until setDisplayShowHomeEnabled(true) is called.
        this.homeView.setVisibility(View.GONE);
        if (activity instanceof View.OnClickListener) {
            this.homeView.setOnClickListener((View.OnClickListener) activity);
        }
        this.titleView = new TextView(context);
        this.titleView.setTextSize(18);
        this.titleView.setText(activity.getTitle());
        actionLayout.addView(homeView);
        // Width 0 with weight 1 gives the title all the space left over, pushing the actions to
        // the end of the row.
        actionLayout.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        actionBar.setCustomView(actionLayout, new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The bar's own title is turned off so the row's title is the only one shown.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    public void setDisplayShowHomeEnabled(boolean show) {
        homeView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setLeftImageResource(int resId) {
        homeView.setImageResource(resId);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void addAction(Action action) {
        // The view wraps its content and gets no end margin.
        addAction(action, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
    }

    /**
     * Width is a size in pixels or a LayoutParams constant; the margin is kept at the end.
     */
    public void addAction(Action action, int width, int marginEnd) {
        View view = action.createView(actionLayout.getContext());
        // The tapped view is passed to the action's performAction.
        view.setOnClickListener(action::performAction);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMarginEnd(marginEnd);
        actionLayout.addView(view, params);
        actionViews.put(action, view);
    }

    public View getViewByAction(Action action) {
        // Null for an action that was never added.
        return actionViews.get(action);
    }

    /** Something the user can tap in the title bar. */
    public abstract static class Action {
        public abstract View createView(Context context);

        public abstract void performAction(View view);
    }

    /** An action shown as an image. */
    public abstract static class ImageAction extends Action {
        public final int drawable;

        public ImageAction(int drawable) {
            this.drawable = drawable;
        }

        @Override
        public View createView(Context context) {
            ImageView view = new ImageView(context);
            view.setImageResource(drawable);
            return view;
        }
    }

    /** An action shown as a text. */
    public abstract static class TextAction extends Action {
        public final String text;

        public TextAction(String text) {
            this.text = text;
        }

        @Override
        public View createView(Context context) {
            TextView view = new TextView(context);
            view.setText(text);
            return view;
        }
    }
}
