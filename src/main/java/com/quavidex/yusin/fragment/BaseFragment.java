/*
 * Gives fragments a view-binding lifecycle. onCreateView asks the subclass for a binding and
 * stores it in the shared binding field. It then calls initViews, so subclasses can use binding
 * there, and returns the binding's root as the fragment view. Clicks are accepted but do nothing
 * unless a subclass overrides onClick.
 */
package com.quavidex.yusin.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.quavidex.yusin.activity.BaseActivity;

public abstract class BaseFragment<T extends ViewBinding> extends Fragment implements View.OnClickListener {
    public T binding;

    public abstract T getViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container);

    public abstract void initViews(Bundle savedInstanceState);


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host context to be a BaseActivity; attaching to any other context
        // throws ClassCastException.
        BaseActivity baseActivity = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set before initViews so that subclass setup finds the views already built.
        binding = getViewBinding(inflater,container);

        initViews(savedInstanceState);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint( isVisibleToUser);
    }

    @Override
    public void onClick(View v) {

    }
}
