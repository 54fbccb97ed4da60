/*
 * Reads the ad unit ID from the app's manifest meta-data and caches it in a static field, so later
 * calls return the stored value without reading the manifest again.
 */
package jp.co.quatevan.smartphone.vasco.sdk.utils;

import android.content.Context;

import jp.co.quatevan.smartphone.sdk.common.log.MLog;
import jp.co.quatevan.smartphone.sdk.common.utils.MetaDataUtil;
import jp.co.quatevan.smartphone.sdk.common.utils.StringUtil;

/**
 * AndroidManifestに設定されているUnitIdを読み込むユーティリティクラスです。<br>
 *
 */
public class UnitIdUtil {
    final static String QUATEVAN_VASCO_UNIT_KEY = "QUATEVAN_VASCO_UNIT_KEY"; //貼付け先のAndroidManifestファイルに設置されているキー
    static String unitId = ""; //ユニットid

    /**
     * AndroidManifestからUnitIdを取得する
     * 
     * @param context
     * @return 文字列型のUnitId
     */
    public static String getUnitId(Context context) {
        MLog.d("********** UnitIdUtil#getUnitId STRAT **********");

        // A cached non-empty ID returns at once; an empty cache, as on the first call, falls
        // through to a fresh read.
        if (StringUtil.isNotEmpty(unitId)) {
            return unitId;
        }

        synchronized (unitId) {
            // Reads the meta-data entry named by QUATEVAN_VASCO_UNIT_KEY.
            unitId = MetaDataUtil.getInt(context, QUATEVAN_VASCO_UNIT_KEY);
        }

        MLog.d("********** UnitIdUtil#getUnitId END **********");

        return unitId;
    }
}
