/*
 * Loads SDK settings from a class-path properties file into one static Properties shared by the
 * process. load must run first; until then get returns null for every key.
 */
package jp.co.quatevan.smartphone.sdk.common.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import jp.co.quatevan.smartphone.sdk.common.log.MLog;

/**
 * SDKの設定情報(クラスパス上の vasco_settings.properties)を扱うクラスです。<br>
 */
public class SettingsUtil {
    static final String SETTINGS_FILE = "vasco_settings.properties";

    private static final Properties settings = new Properties();

    /**
     * 設定情報をロードする
     *
     * @param context
     */
    public static void load(Context context) {
        try (InputStream in = SettingsUtil.class.getClassLoader().getResourceAsStream(SETTINGS_FILE)) {
            if (in == null) {
                MLog.e(SETTINGS_FILE + " not found");
                return;
            }
            // Properties.load adds to the keys already held, so a second load keeps earlier values
            // unless the file overrides them.
            settings.load(in);
        } catch (IOException e) {
            MLog.e(SETTINGS_FILE + " could not be read", e);
        }
    }

    public static String get(String key) {
        return settings.getProperty(key);
    }
}
