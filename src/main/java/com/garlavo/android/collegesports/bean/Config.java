/*
 * Mutable bean of string settings plus one CustomTab array, read and written through plain getters
 * and setters with no validation or parsing. Values named like flags (isValid, upgradeAvailable,
 * freeOnly, isQos, isConf) stay raw strings, so this class never turns them into booleans. Six
 * getters (locServer, upgradeLink, tosURL, faqURL, tabsAll, tabsSports) trim on read while their
 * setters store the value as given. Those six fields must therefore hold a non-null value before
 * their getter runs, or the getter throws NullPointerException. getLogging returns a constant and
 * does not read the stored logging value.
 */
package com.garlavo.android.collegesports.bean;

import com.garlavo.android.common.util.AutoFill;

public class Config {

    private String upgradeLink;
    private String upgradeTitle;
    private String upgradeMessage;
    private String upgradeAvailable;
    private String apnServer;
    /**
     * The annotation carries the key statsServerNew, which differs from the field name, while
     * getStatsServer and setStatsServer still follow the field name; renaming one side does not
     * change the other.
     */
    @AutoFill(key = "statsServerNew")
    private String statsServer;
    private String isValid;
    private String invalidTitle;
    private String invalidMessage;
    private String locServerXX;
    private String freeOnly;
    private String locServer;
    private String locServerPremium;
    /**
     * Snake-case field behind the camel-case accessors getOemId and setOemId, so searching for the
     * accessor name will not find the field.
     */
    private String oem_id;
    private String sysAlertMsg;
    private String gaa;
    private String quattrowirelessID;
    private String quattrowirelessSiteID;
    private String faqURL;
    private String tosURL;
    private String logging;
    private String twitterName;

    private String isQos;
    private String qosServer;
    /**
     * Kept as a string; this class does no numeric conversion or range check, so non-numeric text
     * or null reaches whoever parses it.
     */
    private String qosInterval;
    private String isConf;

    private String tabsAll;
    private String tabsSports;

    /**
     * Capitalized field name; its accessors are getTwitterfeedUrl and setTwitterfeedUrl, whose
     * parameter uses a lower-case t.
     */
    private String TwitterfeedUrl;
    
    /**
     * The only array field; the annotation gives both a path and the per-element key customTab,
     * while statsServer's annotation gives only a key.
     */
    @AutoFill(path = {"customTabs"}, key="customTab")
    private CustomTab[] customTabs;

    /**
     * Capitalized like TwitterfeedUrl; its setter depends on the parameter name differing from it
     * in case.
     */
    private String GarlavoPlayerSupportSDK;

    private String isSupportFreeVideo;

    private String emailSubject;

    public String getFreeOnly() {
        return freeOnly;
    }

    public void setFreeOnly(String freeOnly) {
        this.freeOnly = freeOnly;
    }
    
    public String getGarlavoPlayerSupportSDK() {
        return GarlavoPlayerSupportSDK;
    }

    public void setGarlavoPlayerSupportSDK(String garlavoPlayerSupportSDK) {
        // Assigns the field without this., which works only because the parameter starts with a
        // lower-case g; naming the parameter GarlavoPlayerSupportSDK would make this a
        // self-assignment and leave the field unchanged.
        GarlavoPlayerSupportSDK = garlavoPlayerSupportSDK;
    }

    public void setIsSupportFreeVideo(String isSupportFreeVideo) {
        this.isSupportFreeVideo = isSupportFreeVideo;
    }
    
    public String getIsSupportFreeVideo() {
        return isSupportFreeVideo;
    }
    
    public CustomTab[] getCustomTabs() {
        // Returns the stored array itself, so element changes made by the caller show up in this
        // Config; null until setCustomTabs is called.
        return customTabs;
    }

    public void setCustomTabs(CustomTab[] customTabs) {
        this.customTabs = customTabs;
    }

    private String imageCacheServer;
    
    public String getImageCacheServer() {
        return imageCacheServer;
    }

    public void setImageCacheServer(String imageCacheServer) {
        this.imageCacheServer = imageCacheServer;
    }

    public String getSysAlertMsg() {
        return sysAlertMsg;
    }

    public void setSysAlertMsg(String sysAlertMsg) {
        this.sysAlertMsg = sysAlertMsg;
    }

    public String getLocServerXX() {
        // Returned as stored, without the trim that getLocServer applies, so a null value passes
        // through here.
        return locServerXX;
    }

    public void setLocServerXX(String locServerXX) {
        this.locServerXX = locServerXX;
    }

    public String getLocServer() {
        // Trims on every read because the setter stores the raw value, so a stored " host " comes
        // back as "host". A null field throws NullPointerException here.
        return locServer.trim();
    }

    public void setLocServer(String locServer) {
        this.locServer = locServer;
    }

    public String getLocServerPremium() {
        // Untrimmed and null-tolerant, unlike getLocServer.
        return locServerPremium;
    }

    public void setLocServerPremium(String locServerPremium) {
        this.locServerPremium = locServerPremium;
    }

    public String getOemId() {
        return oem_id;
    }

    public void setOemId(String oemId) {
        this.oem_id = oemId;
    }

    public String getApnServer() {
        return apnServer;
    }

    public void setApnServer(String apnServer) {
        this.apnServer = apnServer;
    }

    public String getStatsServer() {
        return statsServer;
    }

    public void setStatsServer(String statsServer) {
        this.statsServer = statsServer;
    }

    /**
     * Returns the raw text; nothing here turns it into a boolean, so "true", "TRUE" and "1" are
     * just different strings to this class.
     */
    public String getIsValid() {
        return isValid;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    public String getInvalidTitle() {
        return invalidTitle;
    }

    public void setInvalidTitle(String invalidTitle) {
        this.invalidTitle = invalidTitle;
    }

    public String getInvalidMessage() {
        return invalidMessage;
    }

    public void setInvalidMessage(String invalidMessage) {
        this.invalidMessage = invalidMessage;
    }

    public String getUpgradeAvailable() {
        return upgradeAvailable;
    }

    public void setUpgradeAvailable(String upgradeAvailable) {
        this.upgradeAvailable = upgradeAvailable;
    }

    public String getUpgradeLink() {
        // Same trim-on-read rule as getLocServer: a null upgradeLink makes this throw instead of
        // returning null.
        return upgradeLink.trim();
    }

    public void setUpgradeLink(String upgradeLink) {
        this.upgradeLink = upgradeLink;
    }

    public String getUpgradeTitle() {
        return upgradeTitle;
    }

    public void setUpgradeTitle(String upgradeTitle) {
        this.upgradeTitle = upgradeTitle;
    }

    public String getUpgradeMessage() {
        return upgradeMessage;
    }

    public void setUpgradeMessage(String upgradeMessage) {
        this.upgradeMessage = upgradeMessage;
    }

    public String getGaa() {
        return gaa;
    }

    public void setGaa(String gaa) {
        this.gaa = gaa;
    }

    /**
     * @return the quattrowirelessID
     */
    public String getQuattrowirelessID() {
        return quattrowirelessID;
    }

    /**
     * @param quattrowirelessID the quattrowirelessID to set
     */
    public void setQuattrowirelessID(String quattrowirelessID) {
        this.quattrowirelessID = quattrowirelessID;
    }

    /**
     * @return the quattrowirelessSiteID
     */
    public String getQuattrowirelessSiteID() {
        return quattrowirelessSiteID;
    }

    /**
     * @param quattrowirelessSiteID the quattrowirelessSiteID to set
     */
    public void setQuattrowirelessSiteID(String quattrowirelessSiteID) {
        this.quattrowirelessSiteID = quattrowirelessSiteID;
    }

    /**
     * @return the tosURL
     */
    public String getTosURL() {
        // Trims on read; throws NullPointerException if setTosURL was never called or was given
        // null.
        return tosURL.trim();
    }

    /**
     * @param tosURL the tosURL to set
     */
    public void setTosURL(String tosURL) {
        this.tosURL = tosURL;
    }

    /**
     * @return the faqURL
     */
    public String getFaqURL() {
        // Trims on read, with the same null rule as getTosURL.
        return faqURL.trim();
    }

    /**
     * @param faqURL the faqURL to set
     */
    public void setFaqURL(String faqURL) {
        this.faqURL = faqURL;
    }

    /**
     * @param logging the logging to set
     */
    public void setLogging(String logging) {
        this.logging = logging;
    }

    /**
     * @return always "true", regardless of the configured value
     */
    public String getLogging() {
        return "true";
    }
    
    public String getTwitterName() {
        return twitterName;
    }

    public void setTwitterName(String twitterName) {
        this.twitterName = twitterName;
    }

    /**
     * @return the isQos
     */
    public String getIsQos() {
        return isQos;
    }

    /**
     * @param isQos the isQos to set
     */
    public void setIsQos(String isQos) {
        this.isQos = isQos;
    }

    /**
     * @return the qosServer
     */
    public String getQosServer() {
        return qosServer;
    }

    /**
     * @param qosServer the qosServer to set
     */
    public void setQosServer(String qosServer) {
        this.qosServer = qosServer;
    }

    /**
     * @param qosInterval the qosInterval to set
     */
    public void setQosInterval(String qosInterval) {
        this.qosInterval = qosInterval;
    }

    /**
     * @return the qosInterval
     */
    public String getQosInterval() {
        return qosInterval;
    }
    /**
     * @return the isConf
     */
    public String getIsConf() {
        return isConf;
    }

    /**
     * @param isConf the isConf to set
     */
    public void setIsConf(String isConf) {
        this.isConf = isConf;
    }
    
    /**
     * @return the tabsAll
     */
    public String getTabsAll() {
        // Trims on read, so surrounding whitespace in the stored value is dropped; a null value
        // throws.
        return tabsAll.trim();
    }

    /**
     * @param tabsAll the tabsAll to set
     */
    public void setTabsAll(String tabsAll) {
        this.tabsAll = tabsAll;
    }

    /**
     * @return the tabsSports
     */
    public String getTabsSports() {
        // Same trim-and-throw-on-null rule as getTabsAll.
        return tabsSports.trim();
    }

    /**
     * @param tabsSports the tabsSports to set
     */
    public void setTabsSports(String tabsSports) {
        this.tabsSports = tabsSports;
    }
    

    /**
     * @return the twitterfeedUrl
     */
    public String getTwitterfeedUrl() {
        // Returns the capitalized field as stored, without trimming.
        return TwitterfeedUrl;
    }

    /**
     * @param twitterfeedUrl the twitterfeedUrl to set
     */
    public void setTwitterfeedUrl(String twitterfeedUrl) {
        this.TwitterfeedUrl = twitterfeedUrl;
    }

    public String getEmailSubject() {
        return emailSubject;
    }

    public void setEmailSubject(String emailSubject) {
        this.emailSubject = emailSubject;
    }
}
