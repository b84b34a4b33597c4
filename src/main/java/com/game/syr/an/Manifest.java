/*
 * Exposes one permission name as a constant, grouped under a nested permission class.
 */
package com.game.syr.an;

public final class Manifest {

  public static final class permission {
    public static final String C2D_MESSAGE = "com.game.gpqg.an.permission.C2D_MESSAGE";
  }
}
