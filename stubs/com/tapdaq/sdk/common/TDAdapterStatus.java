/* Plain stand-in for the mediation SDK that loads this adapter, an ad SDK that is not to be had. */
package com.tapdaq.sdk.common;

public enum TDAdapterStatus
{
    WAITING,
    READY
}
