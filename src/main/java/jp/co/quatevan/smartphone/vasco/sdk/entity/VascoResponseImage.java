/*
 * Holds one image from a quatevanSource object, keyed by QuateVanImageKey; width and height stay
 * unparsed strings.
 */
package jp.co.quatevan.smartphone.vasco.sdk.entity;

/**
 * Image関連のクラス<br>
 *
 */
public class VascoResponseImage {

    public String width;
    public String height;
    public String src;

    public String toString() {
        return "VascoResponseImage [width=" + width + ", height=" + height
                + ", src=" + src + "]";
    }

}
