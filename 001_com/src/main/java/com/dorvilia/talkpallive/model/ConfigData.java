/*
 * Plain data holder for app configuration: a record id, a change marker, the home plugin's
 * version, download URL and update text, share and about texts, a maximum discount and a
 * new-channel flag. Each setter stores its value as given, and each getter returns it unchanged.
 * Unset fields keep Java defaults (0, 0.0, false, null).
 */
package com.dorvilia.talkpallive.model;

/**
 * 配置信息的model类
 */
public class ConfigData {
    //私有变量
    private  int id;
    private  String hash_code;//配置信息变化标识
    private  int homePluginVersion;
    private  String homePluginApkUrl;
    private  String homePluginUpdateContent;
    private String share_tips;
    private String about_us_tips;

    /**
     * Stored as given with no range check, so negative values or values above one pass through.
     */
    private double max_discount;

    /**
     * The bean accessors below name this property useNewChannel
     * (isUseNewChannel/setUseNewChannel), while the field itself keeps the is prefix.
     */
    private boolean isUseNewChannel;

    public boolean isUseNewChannel() {
        return isUseNewChannel;
    }

    public void setUseNewChannel(boolean useNewChannel) {
        isUseNewChannel = useNewChannel;
    }

    public String getHash_code() {
        return hash_code;
    }

    public void setHash_code(String hash_code) {
        this.hash_code = hash_code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHomePluginVersion() {
        return homePluginVersion;
    }

    public void setHomePluginVersion(int homePluginVersion) {
        this.homePluginVersion = homePluginVersion;
    }

    public String getHomePluginApkUrl() {
        return homePluginApkUrl;
    }

    public void setHomePluginApkUrl(String homePluginApkUrl) {
        this.homePluginApkUrl = homePluginApkUrl;
    }

    public String getHomePluginUpdateContent() {
        return homePluginUpdateContent;
    }

    public void setHomePluginUpdateContent(String homePluginUpdateContent) {
        this.homePluginUpdateContent = homePluginUpdateContent;
    }

    public String getShare_tips() {
        return share_tips;
    }

    public void setShare_tips(String share_tips) {
        this.share_tips = share_tips;
    }

    public String getAbout_us_tips() {
        return about_us_tips;
    }

    public void setAbout_us_tips(String about_us_tips) {
        this.about_us_tips = about_us_tips;
    }

    public double getMax_discount() {
        return max_discount;
    }

    public void setMax_discount(double max_discount) {
        this.max_discount = max_discount;
    }
}
