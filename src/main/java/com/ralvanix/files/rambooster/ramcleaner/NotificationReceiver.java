/*
 * Starts TempStatusService on any broadcast it receives, provided the context is non-null.
 */
package com.ralvanix.files.rambooster.ramcleaner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getExtras();
        if(context!=null)
        {
            context.startService(new Intent(context, TempStatusService.class));
        }
    }
}
