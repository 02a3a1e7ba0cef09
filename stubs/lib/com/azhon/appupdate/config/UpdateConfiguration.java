/*
 * Stand-in for the appupdate library (com.azhon.appupdate 2.x, not served): the download settings
 * the app sets (only whether the download logs).
 */
package com.azhon.appupdate.config;

public class UpdateConfiguration {

    public boolean enableLog = true;
}
