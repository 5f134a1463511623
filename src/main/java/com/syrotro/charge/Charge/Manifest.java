/*
 * Holds one constant: the full name of a custom push-message permission.
 */
package com.syrotro.charge.Charge;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.syrotro.charge.Charge.permission.JPUSH_MESSAGE";
  }
}
