/*
 * Feeds Firebase messages and a new push token to KSInstallerMessagingService under Robolectric.
 * Messages are built from Bundles and passed to onMessageReceived; the tests then read the posted
 * notifications and the intents their content PendingIntents hold. The token test needs a
 * signed-in main screen and checks the registration the back end received.
 */
package it.syrenix.securewebinstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends Harness {

    @Test
    public void messageWithNotificationOpensMainWithItsDataAndOtherMessagesShowNothing() {
        KSInstallerMessagingService service = Robolectric.setupService(KSInstallerMessagingService.class);
        // The first message has only data, no notification part.
        Bundle message = new Bundle();
        message.putString("panel", "00:1B:4F:10:00:02");
        service.onMessageReceived(new RemoteMessage(message));
        // The same bundle is then marked as carrying a notification, "gcm.n.e" set to "1", with
        // "gcm.n.body" as its text.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.body", "Warehouse: alarm");
        service.onMessageReceived(new RemoteMessage(message));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Of the two messages only the one with a notification part posts one.
        assertEquals(1, shown.size());
        // No title was sent, so "Installer" comes from the app, not from the message.
        assertEquals("Installer", shadowOf(shown.get(0)).getContentTitle());
        assertEquals("Warehouse: alarm", shadowOf(shown.get(0)).getContentText());
        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        // The message data reaches MainActivity inside the "notification" bundle extra.
        assertEquals("00:1B:4F:10:00:02", opens.getBundleExtra("notification").getString("panel"));
    }

    @Test
    public void eachNotificationOpensWithItsOwnMessagesData() {
        KSInstallerMessagingService service = Robolectric.setupService(KSInstallerMessagingService.class);
        Map<String, String> panels = new HashMap<>();
        panels.put("Office: tamper", "00:1B:4F:10:00:01");
        panels.put("Warehouse: alarm", "00:1B:4F:10:00:02");
        // Two messages, each with its own body and panel, are received one after the other.
        for (Map.Entry<String, String> sent : panels.entrySet()) {
            Bundle message = new Bundle();
            message.putString("panel", sent.getValue());
            message.putString("gcm.n.e", "1");
            message.putString("gcm.n.body", sent.getKey());
            service.onMessageReceived(new RemoteMessage(message));
        }

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
            String text = shadowOf(shown).getContentText().toString();
            // Each notification is matched by its text, so its intent must carry the panel of its
            // own message, not the other one's.
            assertEquals(text, panels.get(text), opens.getBundleExtra("notification").getString("panel"));
        }
    }

    @Test
    public void newTokenReachesTheBackEndAndIsRecordedAsSent() throws Exception {
        MainActivity main = openMainScreen();
        Robolectric.setupService(KSInstallerMessagingService.class).onNewToken("push-token-1");
        // Waits until the app has recorded the token as sent.
        idleUntil(() -> SharedPreferencesUtils.isTokentSentToServer(main));

        List<JsonObject> registrations = server.registrations();
        // The last registration is the one for this token; earlier ones may be there from the
        // sign-in.
        JsonObject sent = registrations.get(registrations.size() - 1);
        assertEquals("push-token-1", sent.get("serviceToken").getAsString());
        assertEquals("ANDROID", sent.get("platform").getAsString());
        assertEquals("SECUREWEB_INSTALLER", sent.get("application").getAsString());
        // deviceId is the Firebase instance id, read here the same way.
        assertEquals(FirebaseInstanceId.getInstance().getId(), sent.get("deviceId").getAsString());
        // The run uses the default English locale, so "en".
        assertEquals("en", sent.get("language").getAsString());
        assertTrue(sent.get("user").getAsString().equals(EMAIL));
    }
}
