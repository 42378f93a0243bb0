/*
 * Returns MMKV's default instance on each call, which needs MMKV to have been initialised first.
 */
package storage;

import com.tencent.mmkv.MMKV;

/**
 * Hands out the app's MMKV store, the default one that YuApplication has initialised at start.
 */
public class MmkvHelper {

    public static MMKV getMmkv() {
        return MMKV.defaultMMKV();
    }
}
