/*
 * Permission name for receiving push messages sent to this package.
 */
package jp.norlelor.arcane;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="jp.norlelor.arcane.permission.C2D_MESSAGE";
    }
}
