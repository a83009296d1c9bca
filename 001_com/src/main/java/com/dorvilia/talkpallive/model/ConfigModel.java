/*
 * Holds app configuration: seven scalar values that ConfigModelDao stores as one row in
 * CONFIG_MODEL, plus a nested ConfigEntity of switches filled only by JSON mapping. The full
 * constructor is the one ConfigModelDao.readEntity calls, with arguments in the same order as the
 * DAO's column indices 0 to 6. The no-arg constructor leaves id and the strings null and the
 * numbers 0, for filling by setters or reflection. toString prints the seven stored values but not
 * config.
 */
package com.dorvilia.talkpallive.model;

import java.util.HashMap;

public class ConfigModel {

    /**
     * Boxed so null can mean "no row yet"; ConfigModelDao binds it only when non-null, lets SQLite
     * assign the key, then writes the new row id back here.
     */
    private Long id;

    /**
     * Primitive, so it is always written; its column is NOT NULL and an unset value is stored as
     * 0.
     */
    private int homePluginVersion;

    private String homePluginApkUrl;

    private String homePluginUpdateContent;

    private String share_tips;

    private String about_us_tips;

    /**
     * Stored in a REAL column, so the DAO widens it to double on write and narrows it back with
     * getFloat on read.
     */
    private float max_discount;

    /**
     * Parameter order must match ConfigModelDao.readEntity, which passes cursor columns by
     * position.
     */
    public ConfigModel(Long id, int homePluginVersion, String homePluginApkUrl,
            String homePluginUpdateContent, String share_tips,
            String about_us_tips, float max_discount) {
        this.id = id;
        this.homePluginVersion = homePluginVersion;
        this.homePluginApkUrl = homePluginApkUrl;
        this.homePluginUpdateContent = homePluginUpdateContent;
        this.share_tips = share_tips;
        this.about_us_tips = about_us_tips;
        this.max_discount = max_discount;
    }

    public ConfigModel() {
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

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public float getMax_discount() {
        return this.max_discount;
    }

    public void setMax_discount(float max_discount) {
        this.max_discount = max_discount;
    }

    /**
     * config is left out, so two models with different switches can print the same.
     */
    @Override
    public String toString() {
        return "ConfigModel{" +
                "id=" + id +
                ", homePluginVersion=" + homePluginVersion +
                ", homePluginApkUrl='" + homePluginApkUrl + '\'' +
                ", homePluginUpdateContent='" + homePluginUpdateContent + '\'' +
                ", share_tips='" + share_tips + '\'' +
                ", about_us_tips='" + about_us_tips + '\'' +
                ", max_discount=" + max_discount +
                '}';
    }

    /**
     * The "config" object of the config JSON (switches read by the app). Not a column: the DAO
     * neither stores nor reads it.
     */
    private ConfigEntity config;

    /**
     * Getter only: config is set only by reflection-based mapping, and it is null on every entity
     * built by ConfigModelDao.readEntity.
     */
    public ConfigEntity getConfig() {
        return config;
    }

    /**
     * Static nested, so it can be created without an outer ConfigModel; having only getters, its
     * fields are filled by field-level mapping.
     */
    public static class ConfigEntity {

        private boolean closeVideoPlay;

        /**
         * Per-version map with String keys; the map is null when the JSON omits it, and get
         * returns null for a key that is not present.
         */
        private HashMap<String, Boolean> isCloseVideoPlayToVersion;

        private int isWifiFirstStrategy;

        private boolean isShowFloatButton;

        private HashMap<String, Boolean> isShowFloatButtonToVersion;

        public boolean isCloseVideoPlay() {
            return closeVideoPlay;
        }

        /**
         * Returns the stored map itself, so changes made through it alter this entity.
         */
        public HashMap<String, Boolean> getIsCloseVideoPlayToVersion() {
            return isCloseVideoPlayToVersion;
        }

        public int getIsWifiFirstStrategy() {
            return isWifiFirstStrategy;
        }

        public boolean getIsShowFloatButton() {
            return isShowFloatButton;
        }

        public HashMap<String, Boolean> getIsShowFloatButtonToVersion() {
            return isShowFloatButtonToVersion;
        }
    }
}
