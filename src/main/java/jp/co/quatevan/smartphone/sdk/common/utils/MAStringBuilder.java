/*
 * Wraps a StringBuilder with chainable append and appendln calls; appendln ends each line with the
 * line.separator system property, read once when the class loads, so the output uses the
 * platform's line ending.
 */
package jp.co.quatevan.smartphone.sdk.common.utils;

public class MAStringBuilder {
    private final static String lineSeparator = System.getProperty("line.separator");

    private final StringBuilder sb = new StringBuilder();

    public MAStringBuilder append(String str) {
        sb.append(str);
        return this;
    }

    public MAStringBuilder appendln(String str) {
        sb.append(str).append(lineSeparator);
        return this;
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
