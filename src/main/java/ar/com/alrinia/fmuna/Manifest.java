/*
 * Exposes a custom permission name as a compile-time string constant.
 */
package ar.com.alrinia.fmuna;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.alrinia.fmayer.permission.C2D_MESSAGE";
  }
}
