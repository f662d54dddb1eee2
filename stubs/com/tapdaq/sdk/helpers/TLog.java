/* Plain stand-in for the mediation SDK that loads this adapter, an ad SDK that is not to be had. */
package com.tapdaq.sdk.helpers;

/** The host's log: debug lines show when the system property tapdaq.debug is true. */
public class TLog
{
    public static boolean isDebugEnabled()
    {
        return Boolean.getBoolean("tapdaq.debug");
    }

    public static void debug(String message)
    {
        if (isDebugEnabled())
        {
            System.out.println("Tapdaq D: " + message);
        }
    }

    public static void error(String message)
    {
        System.err.println("Tapdaq E: " + message);
    }

    public static void error(Exception exception)
    {
        error(String.valueOf(exception));
    }
}
