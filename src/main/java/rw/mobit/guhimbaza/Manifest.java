/*
 * Holds the full name of this app's C2D_MESSAGE permission as a constant.
 */
package rw.mobit.guhimbaza;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "rw.mobit.guhimbaza.permission.C2D_MESSAGE";
    }
}
