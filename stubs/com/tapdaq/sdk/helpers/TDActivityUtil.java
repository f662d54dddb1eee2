/* Plain stand-in for the mediation SDK that loads this adapter, an ad SDK that is not to be had. */
package com.tapdaq.sdk.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class TDActivityUtil
{
    /** @return whether the app's manifest declares the activity */
    public static boolean IsActivityAvailable(Context context, Class<?> activityClass)
    {
        try
        {
            context.getPackageManager().getActivityInfo(new ComponentName(context, activityClass), 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }
}
