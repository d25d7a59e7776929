// Stand-in for Forge 47's net.minecraftforge.fml.util.ObfuscationReflectionHelper (host stub, not the product).
package net.minecraftforge.fml.util;

import java.lang.reflect.Method;

/** Finds members by their SRG names; in this host the classes already carry them, so no remapping is needed. */
public class ObfuscationReflectionHelper {
    public static Method findMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        try {
            Method m = clazz.getDeclaredMethod(methodName, parameterTypes);
            m.setAccessible(true);
            return m;
        } catch (Exception e) {
            throw new UnableToFindMethodException(e);
        }
    }

    public static class UnableToFindMethodException extends RuntimeException {
        public UnableToFindMethodException(Exception e) {
            super(e);
        }
    }
}
