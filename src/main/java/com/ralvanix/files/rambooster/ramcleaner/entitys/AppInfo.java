/*
 * Holds one app's package, label, icon, apk path, last-used and install times, size, usage
 * frequency and a selection flag as public fields.
 */
package com.ralvanix.files.rambooster.ramcleaner.entitys;

import android.graphics.drawable.Drawable;

public class AppInfo {

    public String pkgName;
    public String appName;
    public Drawable icon;
    /**apk文件存放的路径*/
    public String path;
    public long lastUsedTime;
    public long installTime;
    /** 安装包 Apk 的大小**/
    public long size;
    /** 已安装 app 的使用频率 */
    public long frequency;
    public boolean isSelected;
}
