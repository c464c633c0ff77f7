/*
 * Receives Firebase Cloud Messaging messages and turns them into system notifications that open
 * MainActivity with the message's data. It also forwards new registration tokens on the app event
 * bus. A notification is shown only when a message has both a notification payload and data.
 */
package it.syrenix.securewebinstaller;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import it.syrenix.securewebinstaller.EventBus.GCMRegistrationEvent;
import it.syrenix.securewebinstaller.EventBus.KsEventBus;

import java.util.Date;

public class KSInstallerMessagingService extends FirebaseMessagingService {

    private static final String TAG = "KSInstallerMessService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null && remoteMessage.getData().size() > 0) {
            // Seconds since the epoch, wrapped into int range, serve as both the notification id
            // and the request code. For example, 5,000,900 ms gives 5000. Two messages within the
            // same second share an id, so the later one replaces the earlier.
            int timestamp = (int) (new Date().getTime() / 1000 % Integer.MAX_VALUE);
            Intent intent = new Intent(this, MainActivity.class);
            Bundle extras = new Bundle();
            // Every data entry is copied as a string into a bundle, which MainActivity receives
            // under the "notification" extra.
            for (String key : remoteMessage.getData().keySet())
                extras.putString(key, remoteMessage.getData().get(key));
            intent.putExtra("notification", extras);
            // If MainActivity is already in the task, the activities above it are closed and it
            // gets the intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The pending intent can be sent only once. Its request code is the notification's id,
            // so each notification keeps its own extras; a later message with the same id updates
            // them.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, timestamp, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Notification notification = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.notification_logo)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(remoteMessage.getNotification().getBody())
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .build();
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            notificationManager.notify(timestamp, notification);
        }
    }

    @Override
    public void onNewToken(String token) {
        // MainActivity sends it to the back end.
        KsEventBus.getInstance().postQueue(new GCMRegistrationEvent(token));
    }
}
