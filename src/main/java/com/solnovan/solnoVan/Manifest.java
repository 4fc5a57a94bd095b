/*
 * Holds the custom permission string C2D_MESSAGE as a compile-time constant.
 */
package com.solnovan.solnoVan;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.solnovan.solnoVan.permission.C2D_MESSAGE";
    }
}
