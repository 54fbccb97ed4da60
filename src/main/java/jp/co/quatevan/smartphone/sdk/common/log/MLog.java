/*
 * Logs under one tag: d writes only while EnvUtil reports a debuggable host, which stays false
 * until EnvUtil.setEnv runs, while e always writes.
 */
package jp.co.quatevan.smartphone.sdk.common.log;

import android.util.Log;

import jp.co.quatevan.smartphone.sdk.common.utils.EnvUtil;

/**
 * SDKのログ出力クラスです。<br>
 * デバッグログはホストアプリがdebuggableの場合のみ出力します。
 */
public class MLog {
    static final String TAG = "QuatevanVasco";

    public static void d(String msg) {
        if (EnvUtil.isDebuggable()) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
