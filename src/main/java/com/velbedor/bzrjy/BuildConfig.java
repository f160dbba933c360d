package com.velbedor.bzrjy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ndforgame.nova";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ckWhitePacket_oversea";
  public static final int VERSION_CODE = 108;
  public static final String VERSION_NAME = "1.2.7";
  public static final String TalkingDataAppId = "YOUR_TALKINGDATA_APP_ID";
  public static final String TalkingDataChannelId = "ckWhitePacket_oversea";
}
