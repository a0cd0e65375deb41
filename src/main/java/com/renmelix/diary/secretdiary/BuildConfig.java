package com.renmelix.diary.secretdiary;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.pregnancydiary.journalwithlock.photodiaryzone";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "compregnancydiaryjournalwithlockphotodiaryzone";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.1";
  public static final boolean DEBUG = false;
}
