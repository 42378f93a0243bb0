/*
 * Starts the application: stores the instance in a static field for global access, initialises
 * MMKV before any screen reads its flags, and registers the app's Uri loaders at the front of
 * Glide's registry.
 */
package com.quavidex.yusin;

import android.app.Application;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.tencent.mmkv.MMKV;

import java.io.InputStream;

import data.loader.HttpUriLoader;
import data.loader.UriLoader;

/**
 * 应用入口, 保存全局实例
 */
public class YuApplication extends Application {

    public static YuApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code reading instance during the rest of startup finds it.
        instance = this;
        // The screens read and write their flags (KEY_PROTOCOL, KEY_LOCATION) through MMKV.
        MMKV.initialize(this);
        // The app's Uri loaders go in front of Glide's own, so the app's image loads of Uris go
        // through them.
        Registry registry = Glide.get(this).getRegistry();
        registry.prepend(Uri.class, InputStream.class, new UriLoader.InputStreamFactory(getContentResolver()));
        registry.prepend(Uri.class, ParcelFileDescriptor.class, new UriLoader.ParcelDescriptorFactory(getContentResolver()));
        registry.prepend(Uri.class, AssetFileDescriptor.class, new UriLoader.AssetDescriptorFactory(getContentResolver()));
        // Prepended last, the HTTP loader sits in front of the content Uri stream loader for Uri
        // to InputStream, so Glide tries it first.
        registry.prepend(Uri.class, InputStream.class, new HttpUriLoader.HttpUriLoaderFactory());
    }
}
