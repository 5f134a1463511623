package com.syrotro.charge.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.syrotro.charge.view.activity.PushResultActivity;

/**
 * Receives JPush's broadcasts: an opened notification opens the settlement screen with the push's
 * extras and the last custom message; a custom message goes on to that screen while it is in the
 * foreground.
 */
public class JpushReceiver extends BroadcastReceiver {
    private static String lastMessage;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Intent i = new Intent(context, PushResultActivity.class);
            if (bundle != null) {
                i.putExtras(bundle);
            }
            i.putExtra(PushResultActivity.KEY_MESSAGE, lastMessage);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) && bundle != null) {
            lastMessage = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            if (PushResultActivity.isForeground) {
                Intent msgIntent = new Intent(PushResultActivity.MESSAGE_RECEIVED_ACTION);
                msgIntent.setPackage(context.getPackageName());
                msgIntent.putExtra(PushResultActivity.KEY_MESSAGE, lastMessage);
                context.sendBroadcast(msgIntent);
            }
        }
    }
}
