/*
 * Plain holder of two string fields, index and isinstall, with no logic.
 */
package com.lordenor.wxrd.bean;

public class InstallCallback {

    public String index;
    public String isinstall;
}
