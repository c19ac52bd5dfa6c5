/*
 * Holds one permission name as a string constant in the nested permission class.
 */
package com.pridara.pridara;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "pridara.com.pridara.permission.C2D_MESSAGE";
    }
}
