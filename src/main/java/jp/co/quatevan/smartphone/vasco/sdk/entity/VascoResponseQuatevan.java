/*
 * Holds the quatevanSource object of a server response, nested inside VascoResponse as public
 * fields filled by callers; toString prints all of them and nests each image's own toString.
 */
package jp.co.quatevan.smartphone.vasco.sdk.entity;

/**
 * マイクロアドシステム広告クラス<br>
 *
 */
public class VascoResponseQuatevan {

    /**
     * Fields mirror QuateVanSourceKey; heights stay strings, and the four image fields use
     * VascoResponseImage.
     */
    public String adType;
    public String spotHeight;
    public String creativeHeight;
    public String text;
    public String url;
    public String backgroundColor;
    public String borderColor;
    public String textColor;
    /**
     * actionIcon and adIcon correspond to action_icon and ad_icon and stay null until a caller
     * sets them.
     */
    public VascoResponseImage actionIcon;
    public VascoResponseImage adIcon;
    public VascoResponseImage portrait;
    public VascoResponseImage landscape;
    public String externalTag;

    /**
     * Null image fields print as "null" through string concatenation rather than throwing.
     */
    public String toString() {
        return "VascoResponseQuatevan [adType=" + adType + ", spotHeight="
                + spotHeight + ", creativeHeight=" + creativeHeight + ", text="
                + text + ", url=" + url + ", backgroundColor=" + backgroundColor
                + ", borderColor=" + borderColor + ", textColor=" + textColor
                + ", actionIcon=" + actionIcon + ", adIcon=" + adIcon
                + ", portrait=" + portrait + ", landscape=" + landscape
                + ", externalTag=" + externalTag + "]";
    }

}
