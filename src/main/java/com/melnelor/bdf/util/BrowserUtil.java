/*
 * Detects the browser by testing the lower-cased User-Agent for marker words in a fixed order. It
 * fills a BrowserInfo with the matching name and key, then cuts the version out of the text after
 * that key. A null or empty header gives an empty BrowserInfo whose isNull is true.
 */
package com.melnelor.bdf.util;

import java.util.regex.Pattern;

public class BrowserUtil {

    private static Pattern Pattern_IE = Pattern.compile(BrowserInfo.BrowserKey_IE);
    private static Pattern Pattern_TRIDENT = Pattern.compile("trident");
    private static Pattern Pattern_EDGE = Pattern.compile(BrowserInfo.Browser_EDGE);
    private static Pattern Pattern_FIREFOX = Pattern.compile(BrowserInfo.Browser_FIREFOX);
    private static Pattern Pattern_CHROME = Pattern.compile(BrowserInfo.Browser_CHROME);

    public static BrowserInfo getBrowserInfoByUserAgent(String userAgent) {
        BrowserInfo bi = new BrowserInfo();
        if (userAgent == null || userAgent.length() == 0)
            return bi;
        bi.setUserAgent(userAgent);
        // Lower-casing lets the lower-case constants match a header in any casing; the unchanged
        // text is already stored by setUserAgent.
        userAgent = userAgent.toLowerCase();
        // Order matters: "msie" is tried before "trident" because older IE headers carry both, and
        // "edge" before "chrome" because Edge headers also contain "chrome".
        if (Pattern_IE.matcher(userAgent).find()) {
            bi.setName(BrowserInfo.Browser_IE);
            bi.setBrowserKey(BrowserInfo.BrowserKey_IE);
        } else if (Pattern_TRIDENT.matcher(userAgent).find()) {
            bi.setName(BrowserInfo.Browser_IE);
            bi.setBrowserKey(BrowserInfo.BrowserKey_Trident);
        } else if (Pattern_EDGE.matcher(userAgent).find()) {
            bi.setName(BrowserInfo.Browser_EDGE);
            bi.setBrowserKey(BrowserInfo.BrowserKey_EDGE);
        } else if (Pattern_FIREFOX.matcher(userAgent).find()) {
            bi.setName(BrowserInfo.Browser_FIREFOX);
            bi.setBrowserKey(BrowserInfo.BrowserKey_FIREFOX);
        } else if (Pattern_CHROME.matcher(userAgent).find()) {
            bi.setName(BrowserInfo.Browser_CHROME);
            bi.setBrowserKey(BrowserInfo.BrowserKey_CHROME);
        }
        if (!bi.isNull()) {
            // Takes the text after the key up to the first space, ';' or ')': "... firefox/115.0"
            // gives version "115.0" and main version "115", "msie 8.0;" gives "8.0".
            bi.setVersion(userAgent.split(bi.getBrowserKey())[1].trim().split("[ );]")[0]);
            bi.setMainVersion(bi.getVersion().split("[.]")[0]);
        }
        return bi;
    }
}
