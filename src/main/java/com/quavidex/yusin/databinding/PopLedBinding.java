/*
 * Inflates a panel layout and binds three ImageViews from it, throwing as soon as one is missing.
 * inflate checks the IDs in a fixed order and names the first absent one, while the constructor
 * takes views that have already been found.
 */
package com.quavidex.yusin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.yusin.R;

/**
 * LED 灯控制浮动面板的 ViewBinding 类
 */
public final class PopLedBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView doubleLightImage;

    @NonNull
    public final ImageView leftLightImage;

    @NonNull
    public final ImageView rightLightImage;

    public PopLedBinding(@NonNull LinearLayout rootView, @NonNull ImageView doubleLightImage,
            @NonNull ImageView leftLightImage, @NonNull ImageView rightLightImage) {
        this.rootView = rootView;
        this.doubleLightImage = doubleLightImage;
        this.leftLightImage = leftLightImage;
        this.rightLightImage = rightLightImage;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PopLedBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, so the root's XML layout parameters are ignored and the view
        // stays detached.
        View rootView = inflater.inflate(R.layout.pop_led, null, false);
        // Declared outside the labeled block so it still holds the last ID tried when a break
        // leaves the block.
        int id;
        // Each step sets id before its lookup, so a break leaves id on the first missing view. For
        // example, a missing ic_left_light exits with id set to that ID, and ic_right_light is
        // never searched. The label shares its name with the String below, which Java allows
        // because labels have their own namespace.
        missingId: {
            id = R.id.ic_double_light;
            ImageView doubleLightImage = ViewBindings.findChildViewById(rootView, id);
            if (doubleLightImage == null) {
                break missingId;
            }

            id = R.id.ic_left_light;
            ImageView leftLightImage = ViewBindings.findChildViewById(rootView, id);
            if (leftLightImage == null) {
                break missingId;
            }

            id = R.id.ic_right_light;
            ImageView rightLightImage = ViewBindings.findChildViewById(rootView, id);
            if (rightLightImage == null) {
                break missingId;
            }

            // Reached only when all three lookups succeed; the cast assumes a LinearLayout root.
            return new PopLedBinding((LinearLayout) rootView, doubleLightImage, leftLightImage,
                    rightLightImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
