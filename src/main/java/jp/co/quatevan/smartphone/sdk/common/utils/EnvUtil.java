/*
 * Holds one process-wide flag, read from the host's ApplicationInfo flags, saying whether the host
 * app is debuggable; it stays false until setEnv is called.
 */
package jp.co.quatevan.smartphone.sdk.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * ホストアプリの環境情報を保持するクラスです。<br>
 */
public class EnvUtil {
    private static boolean debuggable = false;

    /**
     * ホストアプリがdebuggableかどうかを記録する
     *
     * @param context
     */
    public static void setEnv(Context context) {
        debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebuggable() {
        return debuggable;
    }
}
