/*
 * Holds the shared preferences file name and a mutable debug flag.
 */
package com.sollarex.constant;

public class Constant
{
  public static final String PREFS_NAME = "MyPrefsFile";
  public static  boolean DEBUG_MODEL = true;  

}
