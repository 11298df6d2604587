/*
 * Exposes one custom permission name as a shared string constant.
 */
package com.welvitix.Machinal;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.welvitix.Machinal.permission.C2D_MESSAGE";
    }

}
