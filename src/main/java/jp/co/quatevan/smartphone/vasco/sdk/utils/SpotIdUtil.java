/*
 * Reads the ad spot ID from the app's manifest meta-data and caches it in a static field, so later
 * calls return the stored value without reading the manifest again.
 */
package jp.co.quatevan.smartphone.vasco.sdk.utils;

import android.content.Context;

import jp.co.quatevan.smartphone.sdk.common.log.MLog;
import jp.co.quatevan.smartphone.sdk.common.utils.MetaDataUtil;
import jp.co.quatevan.smartphone.sdk.common.utils.StringUtil;

/**
 * AndroidManifestに設定されているSpotIdを読み込むユーティリティクラスです。<br>
 *
 */
public class SpotIdUtil {
    final static String QUATEVAN_VASCO_KEY = "QUATEVAN_VASCO_KEY"; //貼付け先のAndroidManifestファイルに設置されているキー
    static String spotId = ""; //スポットid

    /**
     * AndroidManifestからスポットIDを取得する
     * 
     * @param context
     * @return 文字列型のSPOT_ID
     */
    public static String getSpotId(Context context) {
        MLog.d("********** SpotIdUtil#getSpotId STRAT **********");

        // A cached non-empty ID returns at once; an empty cache, as on the first call, falls
        // through to a fresh read.
        if (StringUtil.isNotEmpty(spotId)) {
            return spotId;
        }

        synchronized (spotId) {
            // Reads the meta-data entry named by QUATEVAN_VASCO_KEY.
            spotId = MetaDataUtil.getInt(context, QUATEVAN_VASCO_KEY);
        }

        MLog.d("********** SpotIdUtil#getSpotId END **********");

        return spotId;
    }
}
