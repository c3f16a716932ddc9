/*
 * Holds a browser identified from a User-Agent header. The name is one of the Browser_ constants,
 * and browserKey is the text BrowserUtil splits on to cut out the version. The main version is the
 * part of the version before the first dot. The is* checks compare name to those constants.
 */
package com.melnelor.bdf.util;

import java.io.Serializable;

public class BrowserInfo implements Serializable {

    private static final long serialVersionUID = 8574386127330775378L;

    public static final String Browser_IE = "msie";
    public static final String Browser_EDGE = "edge";
    public static final String Browser_FIREFOX = "firefox";
    public static final String Browser_CHROME = "chrome";

    /**
     * Each BrowserKey_ value includes the separator that comes before the version in the
     * lower-cased header, e.g. "firefox/" in "firefox/115.0"; "rv:" serves IE headers that carry
     * "trident" instead of "msie".
     */
    public static final String BrowserKey_IE = "msie";
    public static final String BrowserKey_Trident = "rv:";
    public static final String BrowserKey_EDGE = "edge/";
    public static final String BrowserKey_FIREFOX = "firefox/";
    public static final String BrowserKey_CHROME = "chrome/";


    private String name;
    private String version;
    private String mainVersion;
    private String userAgent;
    private String browserKey;

    public BrowserInfo() {
    }

    public BrowserInfo(String name, String version) {
        this();
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMainVersion() {
        return mainVersion;
    }

    public void setMainVersion(String mainVersion) {
        this.mainVersion = mainVersion;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getBrowserKey() {
        return browserKey;
    }

    public void setBrowserKey(String browserKey) {
        this.browserKey = browserKey;
    }

    /**
     * True for a fresh object from the no-argument constructor, and for a header that matched none
     * of BrowserUtil's patterns.
     */
    public boolean isNull() {
        return name == null || name.length() == 0;
    }

    public boolean isIE() {
        return Browser_IE.equals(this.name);
    }

    /**
     * mainVersion must be exactly "11", e.g. version "11.0" gives main version "11".
     */
    public boolean isIE11() {
        return this.isIE() && "11".equals(this.mainVersion);
    }

    public boolean isEdge() {
        return Browser_EDGE.equals(this.name);
    }

    public boolean isFireFox() {
        return Browser_FIREFOX.equals(this.name);
    }

    public boolean isChrome() {
        return Browser_CHROME.equals(this.name);
    }

    /**
     * Gives -1 for a missing, empty or non-numeric main version, e.g. "115" yields 115 and "abc"
     * yields -1.
     */
    public int getMainVersionNumber() {
        if (this.mainVersion == null || this.mainVersion.length() == 0)
            return -1;
        try {
            return Integer.parseInt(this.mainVersion);
        } catch (Exception e) {
            return -1;
        }
    }
}
