package com.android.inputmethodcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationServiceTest {

    private Intent tapIntent(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Exactly one notification must be posted; the intent returned is what tapping it opens.
        assertEquals(1, posted.size());
        return shadowOf(posted.get(0).contentIntent).getSavedIntent();
    }

    @Test
    public void dataMessageBecomesANotificationOpeningItsRoute() {
        PushNotificationService service = Robolectric.buildService(PushNotificationService.class).create().get();
        // cmd "url" opens the given url with ACTION_VIEW.
        service.onMessageReceived(new RemoteMessage.Builder("app")
                .addData("cmd", "url").addData("url", "https://example.org/offer")
                .addData("title", "Offer").addData("body", "Open it").build());
        Intent intent = tapIntent(service);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/offer", intent.getDataString());
    }

    @Test
    public void eachNotificationOpensItsOwnMessage() {
        PushNotificationService service = Robolectric.buildService(PushNotificationService.class).create().get();
        // Both messages share cmd and class and differ only in url2.
        for (String page : new String[] {"one", "two"}) {
            service.onMessageReceived(new RemoteMessage.Builder("app").addData("cmd", "screen")
                    .addData("url", "com.example.urdunews.Activities.MainActivity")
                    .addData("url2", page).addData("body", page).build());
            // Idling a second between messages lets each notification be posted before the next
            // message arrives.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // PendingIntents that differ only in extras and share a request code are the same to
            // the platform, so a shared one would give both notifications the second page.
            assertEquals(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString(),
                    shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("url2"));
        }
    }

    @Test
    public void messageWhosePictureFailsIsStillNotified() throws Exception {
        PushNotificationService service = Robolectric.buildService(PushNotificationService.class).create().get();
        // Port 1 on the local host refuses the image download, yet the notification must still be
        // posted.
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("cmd", "nothing")
                .addData("image", "http://127.0.0.1:1/missing.png").addData("title", "Offer").build());
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The picture load ends off the main thread, so the loop sleeps in real time (up to 100 ×
        // 100 ms = 10 s) and then runs what was posted.
        for (int i = 0; i < 100 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(KeyboardStartActivity.class.getName(), tapIntent(service).getComponent().getClassName());
    }

    @Test
    public void unknownCommandOpensTheOnboarding() {
        PushNotificationService service = Robolectric.buildService(PushNotificationService.class).create().get();
        // An unknown cmd leads to KeyboardStartActivity.
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("cmd", "nothing").build());
        assertEquals(KeyboardStartActivity.class.getName(), tapIntent(service).getComponent().getClassName());
    }

    @Test
    public void notificationMessageOfTheOlderServiceUsesTheSameRoute() {
        // The older service reads a notification payload, whose keys start with
        // "gcm.notification.", and routes it the same way.
        MyFirebaseMessagingService2 service = Robolectric.buildService(MyFirebaseMessagingService2.class).create().get();
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("cmd", "youtube");
        bundle.putString("gcm.notification.body", "New video");
        service.onMessageReceived(new RemoteMessage(bundle));
        // "youtube" without youtube_url keeps the default screen
        Intent intent = tapIntent(service);
        assertTrue(intent.getComponent().getClassName().endsWith("KeyboardStartActivity"));
    }
}
