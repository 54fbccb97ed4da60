/*
 * Reads one integer from the host manifest's application meta-data and returns it as decimal text,
 * or "" with an MLog error when it is absent or cannot be read.
 */
package jp.co.quatevan.smartphone.sdk.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import jp.co.quatevan.smartphone.sdk.common.log.MLog;

/**
 * ホストアプリのAndroidManifestのmeta-dataを読み込むクラスです。<br>
 */
public class MetaDataUtil {

    /**
     * meta-dataの整数値を10進数の文字列で取得する
     *
     * @param context
     * @param key meta-dataのキー
     * @return 値の文字列、キーがない場合は空文字
     */
    public static String getInt(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData == null || !metaData.containsKey(key)) {
                MLog.e("meta-data " + key + " not found");
                return "";
            }
            // Bundle.getInt gives 0 when the stored value is not an int, so a string value yields
            // "0" rather than "". An int 1001 yields "1001".
            return String.valueOf(metaData.getInt(key));
        } catch (PackageManager.NameNotFoundException e) {
            MLog.e("meta-data " + key + " could not be read", e);
            return "";
        }
    }
}
