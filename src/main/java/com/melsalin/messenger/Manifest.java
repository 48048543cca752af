/*
 * Holds the C2D_MESSAGE permission name as a constant.
 */
package com.melsalin.messenger;

public final class Manifest {
  public final static class permission {
    public static final String C2D_MESSAGE = "com.nuggetmessenger.games.permission.C2D_MESSAGE";
  }
}
