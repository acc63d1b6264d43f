/*
 * Declares the app's custom push-message permission name as a string constant.
 */
package com.sylavo.novel;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.sylavo.novel.permission.JPUSH_MESSAGE";
  }
}
