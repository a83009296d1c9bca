// Stand-in for Tencent Bugly's UpgradeInfo (crashreport_upgrade): the fields of an upgrade found by Beta.
package com.tencent.bugly.beta;

public class UpgradeInfo {
    public String id;
    public String title;
    public String newFeature;
    public long publishTime;
    public int publishType;
    public int upgradeType;
    public int popTimes;
    public long popInterval;
    public int versionCode;
    public String versionName;
    public String apkMd5;
    public String apkUrl;
    public long fileSize;
    public String imageUrl;
}
