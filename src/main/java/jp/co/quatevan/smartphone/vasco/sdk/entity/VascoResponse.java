package jp.co.quatevan.smartphone.vasco.sdk.entity;

/**
 * Vascoレスポンスクラス<br>
 *
 */
public class VascoResponse {
    /**
     * Mirrors the top-level keys in VascoResponseKey; every value except quatevanSource is kept as
     * a string.
     */
    public String adType; // 広告タイプ
    public String adSpotSize; // 配信広告サイズ
    public String backgroundColor; // 背景色
    public String adSize; // 広告サイズ
    public String fileUrl; // ファイルURL
    public String sendUrl; // 送信URL
    public String beaconUrl;       // ビーコンURL
    public String htmlSource;      // htmlソース
    public VascoResponseQuatevan quatevanSource;    // マイクロアドシステムの広告データ(広告データとしては通常これを使用)

    /**
     * Nests quatevanSource.toString, so the full ad data is printed.
     */
    public String toString() {
        return "VascoResponse [adType=" + adType + ", adSpotSize="
                + adSpotSize + ", backgroundColor=" + backgroundColor
                + ", adSize=" + adSize + ", fileUrl=" + fileUrl + ", sendUrl="
                + sendUrl + ", beaconUrl=" + beaconUrl + ", htmlSource="
                + htmlSource + ", quatevanSource=" + quatevanSource + "]";
    }

}
