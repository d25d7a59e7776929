/*
 * Wraps reads of boolean, int and double Forge config values so callers get their own fallback
 * when reading throws IllegalStateException, which is how a value that cannot be read yet shows
 * up. Each overload only catches that exception; any other exception still propagates to the
 * caller.
 */
package com.cybevel.atomicimpact.config;

import net.minecraftforge.common.ForgeConfigSpec;

/** Reads config values that might not be loaded yet, falling back to a given default. */
public final class Cfg
{
    private Cfg() {}

    public static boolean get(ForgeConfigSpec.BooleanValue value, boolean fallback)
    {
        try
        {
            return value.get();
        }
        catch (IllegalStateException e)
        {
            return fallback;
        }
    }

    public static int get(ForgeConfigSpec.IntValue value, int fallback)
    {
        try
        {
            return value.get();
        }
        catch (IllegalStateException e)
        {
            return fallback;
        }
    }

    public static double get(ForgeConfigSpec.DoubleValue value, double fallback)
    {
        try
        {
            return value.get();
        }
        catch (IllegalStateException e)
        {
            return fallback;
        }
    }
}
