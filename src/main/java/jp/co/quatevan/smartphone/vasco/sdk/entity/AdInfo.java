/*
 * Plain holder for one ad and its display size and color, all as public strings; toString prints
 * every field for logging.
 */
package jp.co.quatevan.smartphone.vasco.sdk.entity;

/**
 * 広告情報クラス<br>
 * VASCOサーバから取得したAd及びこのAdに関する情報を保持します。<br>
 *
 */
public class AdInfo {
    public String data; // 配信する広告データ文字列
    public String adSpotSize; // 広告サイズ(タイプ)情報文字列
    public String adSize; // 広告サイズ(ピクセル)情報文字列
    public String backgroundColor; // 広告背景色

    public String toString() {
        return "AdInfo [data=" + data + ", adSpotSize=" + adSpotSize
                + ", adSize=" + adSize + ", backgroundColor=" + backgroundColor
                + "]";
    }
}
