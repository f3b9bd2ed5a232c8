/*
 * Holds a single integer check result, with no logic of its own.
 */
package com.lordenor.wxrd.bean;

public class CheckSn {
    public int check;
}
