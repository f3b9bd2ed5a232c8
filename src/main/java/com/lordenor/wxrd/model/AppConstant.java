/*
 * Holds app identifier strings, a one-second value in milliseconds and integer type codes;
 * interface fields are implicitly public static final.
 */
package com.lordenor.wxrd.model;

public interface AppConstant {

    String APP_ID_1 = "YOUR_APP_ID_1";
    String APP_ID_2 = "YOUR_APP_ID_2";
    String APP_ID_3 = "YOUR_APP_ID_3";
    String APP_ID_4 = "YOUR_APP_ID_4";
    String APP_ID_5 = "YOUR_APP_ID_5";
    String APP_ID_6 = "YOUR_APP_ID_6";
    String APP_ID_7 = "YOUR_APP_ID_7";
    String APP_ID_8 = "YOUR_APP_ID_8";
    String APP_ID_9 = "YOUR_APP_ID_9";

    /**
     * 一秒的ms值
     */
    long ONE_SECOND_MILLIS = 1000;
    /**
     * Each TYPE_n equals n, from 1 to 10.
     */
    int TYPE_1 = 1;

    int TYPE_2 = 2;

    int TYPE_3 = 3;

    int TYPE_4 = 4;

    int TYPE_5 = 5;

    int TYPE_6 = 6;

    int TYPE_7 = 7;

    int TYPE_8 = 8;

    int TYPE_9 = 9;

    int TYPE_10 = 10;



}
