/*
 * Holds one permission-name string constant, grouped in a nested permission class.
 */
package com.brivavik.utils;

public final class Manifest {
    public final static class permission {
        public static final String C2D_MESSAGE = "com.lanteria.permission.C2D_MESSAGE"; 
    }
}
