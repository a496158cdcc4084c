/*
 * Mutable record filled by AppConfig.loadAppInfos with the package name of each resolved share
 * activity.
 */
package com.base.common;

/** An installed app that can take a shared image. */
public class AppInfo {
    public String packageName;
}
