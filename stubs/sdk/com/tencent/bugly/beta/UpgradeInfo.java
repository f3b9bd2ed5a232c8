// Stand-in for the Bugly upgrade SDK's description of an offered upgrade.
package com.tencent.bugly.beta;

public class UpgradeInfo {
    public String id;
    public String title;
    public String newFeature;
    public int versionCode;
    public String versionName;
    public long publishTime;
    public String apkMd5;
    public String apkUrl;
    public long fileSize;
    public long popInterval;
    public int popTimes;
    public int publishType;
    public int upgradeType;
    public String imageUrl;
}
