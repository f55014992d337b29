package com.eltavik.cfdvrer;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final Integer OPEN_TIME = Integer.parseInt("1653475513");
  public static final String APPLICATION_ID = "com.avisrummy.zhifu.uuybhji";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "uuybhji";
  public static final int VERSION_CODE = 152;
  public static final String VERSION_NAME = "2.1";
  //json url
  public static final String BASE_URL = "https://gitee.com/sampleuser/samplerepo/raw/master/";
  //web url
  public static final String MAIN_URL = "http://app-host.example/#/register?n=y";
}
