/*
 * Shows one image from a URL in a zoomable PhotoView. The URL travels in the fragment arguments
 * under "url", and getViewBinding builds the layout. initViews, which the base class calls right
 * after, picks a Glide request manager and loads the URL into the view.
 */
package com.quavidex.yusin.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.util.Util;
import com.quavidex.yusin.databinding.FragmentImageBinding;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.Objects;

public class ImageFragment extends BaseFragment<FragmentImageBinding> {
    public String imageUrl;

    /** The system rebuilds the fragment through this one; the URL comes back from the arguments. */
    public ImageFragment() {
    }

    /**
     * The URL goes into the arguments as well as the field, because the arguments are what survive
     * a rebuild through the no-argument constructor.
     */
    public ImageFragment(String url) {
        imageUrl = url;
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        setArguments(arguments);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Rereading the arguments covers both constructors; requireArguments throws
        // IllegalStateException if no arguments were ever set.
        imageUrl = requireArguments().getString("url");
        Context context = getContext();
        Objects.requireNonNull(context,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        RequestManagerRetriever retriever = Glide.get(context).getRequestManagerRetriever();
        Objects.requireNonNull(retriever);
        Objects.requireNonNull(getContext(),
                "You cannot start a load on a fragment before it is attached or after it is destroyed");
        // 后台线程使用应用级请求，否则绑定到当前 Fragment 的生命周期
        RequestManager requestManager;
        if (Util.isOnBackgroundThread()) {
            requestManager = retriever.get(getContext().getApplicationContext());
        } else {
            requestManager = retriever.get(this);
        }
        // binding is non-null here because the base class assigns it before calling initViews.
        requestManager.load(imageUrl).into(binding.imageView);
    }

    @Override
    public FragmentImageBinding getViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // attachToRoot is false, so the container only supplies layout parameters and the fragment
        // manager adds the view itself.
        View view = inflater.inflate(2131427410, container, false);
        PhotoView imageView = ViewBindings.findChildViewById(view, 2131230952);
        // Without a PhotoView under this ID the binding cannot be built, so it fails at once with
        // the resource name in the message.
        if (imageView == null) {
            String resourceName = view.getResources().getResourceName(2131230952);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The inflated root must be a LinearLayout, or the cast throws.
        return new FragmentImageBinding((LinearLayout) view, imageView);
    }
}
