/* Plain stand-in for the mediation SDK that loads this adapter, an ad SDK that is not to be had. */
package com.tapdaq.sdk.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TDTaskManager
{
    private static final TDTaskManager INSTANCE = new TDTaskManager();

    public static TDTaskManager getInstance()
    {
        return INSTANCE;
    }

    /** Posts the task on the main looper; the activity may be null. */
    public void runOnMainThread(Activity activity, Runnable task)
    {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
