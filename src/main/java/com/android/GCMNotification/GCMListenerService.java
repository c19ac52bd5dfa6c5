/*
 * Receives push messages from Google Cloud Messaging and turns each one into a single system
 * notification. Tapping the notification opens the order detail screen or the catalogue detail
 * screen, depending on the bundle's "MsgFor" field. onMessageReceived stores the application
 * object as Globals in a field before calling createNotification, which reads that field, so the
 * two must run in that order. The delete, send-error and sent callbacks only log and delegate to
 * the superclass.
 */
package com.android.GCMNotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.pridara.pridara.R;
import com.pridara.dashboard.CatalougeDetailActivity;
import com.pridara.order.OrderDetailActivity;
import com.pridara.utility.Debugger;
import com.pridara.utility.Globals;
import com.google.android.gms.gcm.GcmListenerService;

public class GCMListenerService extends GcmListenerService {

    Context context;
    String TAG = getClass().getName();
    Intent intent;
    Globals globals;

    @Override
    public void onMessageReceived(String from, Bundle data) {

        // The cast requires the application class to be Globals. This assignment must come before
        // createNotification, which uses the field to store the message Id.
        globals = (Globals) getApplicationContext();
        Debugger.debugE(TAG, from);
        Debugger.debugE(TAG, data.getString("message"));

        // create notification
        createNotification(from, data);
    }

    @Override
    public void onDeletedMessages() {
        Debugger.debugI(getClass().getName(), "Received deleted messages notification :");
        super.onDeletedMessages();
    }

    @Override
    public void onSendError(String msgId, String error) {
        super.onSendError(msgId, error);
    }

    @Override
    public void onMessageSent(String msgId) {
        super.onMessageSent(msgId);
        Debugger.debugE(getClass().getName(), "Message sent : " + msgId);
    }

    /**
     * Creating notification
     *
     * @param from   sender of the message
     * @param bundle message data
     */
    private void createNotification(String from, Bundle bundle) {
        Debugger.debugE(TAG, bundle.toString());
        final Context context = getBaseContext();
        Intent notificationIntent;
        String message = bundle.getString("message");
        String title = bundle.getString("Name");
        String description = bundle.getString("description");
        String Id = bundle.getString("Id");
        String msgFor = bundle.getString("MsgFor");

        // A bundle without MsgFor makes this call throw NullPointerException. The match ignores
        // case, and any value other than "order", such as "catalogue", takes the else branch.
        if (msgFor.equalsIgnoreCase("order")) {
            // Id must be a decimal integer string. Integer.parseInt throws NumberFormatException
            // for null or for text such as "12a". Both branches store the parsed value as the
            // catalogue id.
            globals.setCatalogueId(Integer.parseInt(Id));
            globals.setUserDetails(globals.getUserDetails());
            Debugger.debugE(TAG, "ID : " + globals.getUserDetails());

            notificationIntent = new Intent(context, OrderDetailActivity.class);
            // putExtras copies every field of the push bundle, so the opened activity can read Id,
            // Name and the rest from its intent.
            notificationIntent.putExtras(bundle);
            notificationIntent.putExtra("MsgFor", msgFor);
            // With SINGLE_TOP and CLEAR_TOP, an existing instance of the activity in the task is
            // brought forward and gets the intent through onNewIntent. Activities above it are
            // finished, and no second instance is created.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {

            globals.setCatalogueId(Integer.parseInt(Id));
            globals.setUserDetails(globals.getUserDetails());
            Debugger.debugE(TAG, "ID : " + globals.getUserDetails());

            notificationIntent = new Intent(context, CatalougeDetailActivity.class);
            notificationIntent.putExtras(bundle);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT makes all messages share one PendingIntent whose
        // extras are replaced by the newest message's.
        PendingIntent pendingIntent = PendingIntent.getActivity(context
                .getApplicationContext(), 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE
                        | NotificationCompat.DEFAULT_LIGHTS);

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes each new message replace the previous notification rather than
        // adding another one.
        mNotificationManager.notify(1, mBuilder.build());
    }
}
