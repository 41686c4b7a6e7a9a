/*
 * Static string identifiers for the app and for each ad slot: splash, interstitial, banner, native
 * and app wall, with the grid app wall reusing the app wall value.
 */
package com.dralevik.itemtest.Utils;

public class Constants {
    public static final String APPID="YOUR_APP_ID";
    //开屏广告
    public static final String SplashPosID="YOUR_SPLASH_POS_ID";
    //插屏广告
    public static final String InterstitialPosID="YOUR_INTERSTITIAL_POS_ID";
    //Banner广告条
    public static final String BannerPosID="YOUR_BANNER_POS_ID";
    //原生广告位
    public static final String NativePosID="YOUR_NATIVE_POS_ID";
    //定义变量appwall广告位
    public static final String APPWallPosID="YOUR_APPWALL_POS_ID";
    //定义变量grid appwall广告位,与appwall广告位相同
    public static final String GridAppWallPosID="YOUR_APPWALL_POS_ID";
}
