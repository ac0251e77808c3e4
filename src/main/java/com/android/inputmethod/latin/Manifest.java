/*
 * Holds the app's custom permission name as a string constant.
 */
package com.android.inputmethod.latin;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.zenlator.easyurdu.permission.C2D_MESSAGE";
  }
}
