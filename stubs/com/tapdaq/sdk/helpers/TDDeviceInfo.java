/* Plain stand-in for the mediation SDK that loads this adapter, an ad SDK that is not to be had. */
package com.tapdaq.sdk.helpers;

import android.app.Activity;

public class TDDeviceInfo
{
    /** @return the display density, the factor from dp to px */
    public static float getResolutionFloat(Activity activity)
    {
        return activity.getResources().getDisplayMetrics().density;
    }
}
