package jp.co.quatevan.smartphone.vasco.sdk.constant;

/**
 * Vasco SDKで使用する定数定義クラスです。<br>
 *
 */
public class Constants {
    /**
     * Vascoレスポンス用Jsonキー定数定義クラス<br>
     */
    public static class VascoResponseKey {
        /**
         * Top-level response keys are camelCase, while keys inside the quatevanSource object
         * (QuateVanSourceKey) are snake_case, so AD_TYPE differs between the two classes.
         */
        public static final String AD_TYPE               = "adType"; // 広告タイプ
        public static final String AD_SPOT_SIZE          = "adSpotSize"; // 配信広告サイズ
        public static final String BACKGROUND_COLOR      = "backgroundColor"; // 背景色
        public static final String FILE_URL              = "fileUrl"; // ファイルURL
        public static final String SEND_URL              = "sendUrl"; // 送信URL
        public static final String AD_SIZE               = "adSize"; // 広告サイズ
        public static final String BEACON_URL            = "beaconUrl";
        public static final String HTML_SOURCE           = "htmlSource";
        /**
         * Names the nested object that maps to VascoResponseQuatevan.
         */
        public static final String QUATEVAN_SOURCE        = "quatevanSource";
    }

    /**
     * QuateVanSource用Jsonキー定数定義クラス<br>
     */
    public static class QuateVanSourceKey {
        /**
         * Keys inside the quatevanSource object; each matches a VascoResponseQuatevan field of the
         * same meaning.
         */
        public static final String AD_TYPE               = "ad_type"; // 広告タイプ
        public static final String SPOT_HEIGHT           = "spot_height"; // スポット高さ
        public static final String BACKGROUND_COLOR      = "background_color"; // 背景色
        public static final String BORDER_COLOR          = "border_color"; // ボーダ色
        public static final String TEXT_COLOR            = "text_color"; // フォント色
        public static final String TEXT                  = "text"; // テキスト
        public static final String ACTION_ICON           = "action_icon"; // アイコン
        public static final String URL                   = "url"; // url
        public static final String CREATIVE_HEIGHT       = "creative_height"; // 広告高さ
        public static final String AD_ICON               = "ad_icon"; // 広告 icon
        /**
         * portrait and landscape, like action_icon and ad_icon, hold image objects keyed by
         * QuateVanImageKey.
         */
        public static final String PORTRAIT              = "portrait";
        public static final String LANDSCAPE             = "landscape";
        public static final String EXTERNAL_TAG          = "external_tag";
    }

    /**
     * QuateVanImage用JsonKey定義クラス<br>
     */
    public static class QuateVanImageKey {
        /**
         * Keys of one image object, matching the VascoResponseImage fields.
         */
        public static final String WIDTH                 = "width";
        public static final String HEIGHT                = "height";
        public static final String SRC                   = "src";
    }

    /**
     * VascoAD種別定数定義クラス<br>
     */
    public static class VascoAdType {
        /**
         * Values expected in the top-level adType field (VascoResponseKey.AD_TYPE).
         */
        public static final String IMAGE                 = "image"; // 画像型
        public static final String HTML                  = "html"; // HTML型
        public static final String QUATEVAN_SMARTPHONE    = "quatevanSmartphone"; // テキスト型、アイコン+テキスト型等、各種
    }

    /**
     * Quatevan_Smartphone_Ad種別定数定義クラス<br>
     */
    public static class QuatevanAdType {
        /**
         * Sub-kinds for a quatevanSmartphone ad, carried in the snake_case ad_type key.
         */
        public static final String TEXT                  = "text"; // テキスト型広告
        public static final String ICON_TEXT             = "iconText"; // アイコン+テキスト型広告
        public static final String BANNER                = "banner"; // バナー広告
        public static final String EXTERNAL              = "external"; // 第３者広告
    }
}
