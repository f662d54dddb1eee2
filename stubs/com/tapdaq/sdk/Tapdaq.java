/* Plain stand-in for the mediation SDK that loads this adapter, an ad SDK that is not to be had. */
package com.tapdaq.sdk;

public class Tapdaq
{
    private static final Tapdaq INSTANCE = new Tapdaq();

    private final TapdaqConfig mConfig = new TapdaqConfig();
    private STATUS mUserSubjectToGdpr = STATUS.UNKNOWN;

    public static Tapdaq getInstance()
    {
        return INSTANCE;
    }

    public TapdaqConfig config()
    {
        return mConfig;
    }

    public STATUS getUserSubjectToGdprStatus()
    {
        return mUserSubjectToGdpr;
    }

    public void setUserSubjectToGdprStatus(STATUS status)
    {
        mUserSubjectToGdpr = status;
    }
}
