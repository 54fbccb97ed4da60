/*
 * Builds a device identifier for ad requests from the Android ID passed through CryptUtil.md5,
 * only on Android 2.3 or later; older or unknown SDK levels yield an empty string.
 */
package jp.co.quatevan.smartphone.vasco.sdk.utils;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import jp.co.quatevan.smartphone.sdk.common.log.MLog;
import jp.co.quatevan.smartphone.sdk.common.utils.CryptUtil;
import jp.co.quatevan.smartphone.sdk.common.utils.StringUtil;

/**
 * SubscriberIdの取得ユーティリティクラスです。<br>
 *
 */
public class SubscriberIdForVascoUtil {

    /**
     * SubscriberIdを取得する
     * 
     * @param activity
     * @return SubscriberId(MD5ハッシュ済み)
     */
    public static String getSubscriberId(Activity activity) {
        MLog.d("******** SubscriberIdForVascoUtil#getSubscriverId START ********");

        // Stays empty when the SDK level is blank or below GINGERBREAD.
        String subscriberId = ""; //返却するSubscriberId

        //Android(Build.VERSION.SDK):2.3以上の場合はandroid_idをsubscriberIdとして使用する
        int sdk = 0;
        if (StringUtil.isNotEmpty(Build.VERSION.SDK)) {
            // Build.VERSION.SDK is a string, so it is parsed here; a non-numeric value would throw
            // NumberFormatException out of this method.
            sdk = Integer.parseInt(Build.VERSION.SDK);
            MLog.d("Build.VERSION.SDK: " + Build.VERSION.SDK + ", perseInt=> " + sdk);
            // GINGERBREAD is API level 9: SDK "8" leaves the result empty, while "10" reads
            // ANDROID_ID and passes it through md5.
            if (sdk >= Build.VERSION_CODES.GINGERBREAD) {
                subscriberId = Settings.Secure.getString(activity.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                subscriberId = CryptUtil.md5(subscriberId);
            }
        }
        MLog.d("取得したsubscriberId: " + subscriberId);

        MLog.d("******** SubscriberIdForVascoUtil#getSubscriverId END ********");
        return subscriberId;
    }
}
