/* Plain stand-in for the mediation SDK that loads this adapter, an ad SDK that is not to be had. */
package com.tapdaq.sdk;

public enum STATUS
{
    TRUE,
    FALSE,
    UNKNOWN
}
