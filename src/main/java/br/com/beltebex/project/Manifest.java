/*
 * Holds a permission name as a constant for code that refers to it.
 */
package br.com.beltebex.project;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.exemplo.apps.AlunosComando.permission.C2D_MESSAGE";
    }
}
