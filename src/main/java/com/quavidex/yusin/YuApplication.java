package com.quavidex.yusin;

import android.app.Application;

/**
 * 应用入口, 保存全局实例
 */
public class YuApplication extends Application {

    public static YuApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
