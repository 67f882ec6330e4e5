/*
 * Holds the name of a custom app permission as a string constant that code can reference.
 */
package com.fast.dateme;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.fast.dateme.permission.C2D_MESSAGE";
    }
}
