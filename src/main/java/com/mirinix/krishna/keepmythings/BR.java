/*
 * Lists binding variable ids; _all, with value 0, is the only one.
 */
package com.mirinix.krishna.keepmythings;

public class BR {
  public static final int _all = 0;
}
