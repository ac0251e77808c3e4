/*
 * Handles incoming Firebase Cloud Messaging messages. Keys from the data payload are copied into
 * the fields cmd, url and url2. A notification payload is turned into a system notification whose
 * tap intent is routed through PushNotificationRouter using those fields. Data is parsed before
 * the notification is built, so the router sees the values from the same message.
 */
package com.android.inputmethodcommon;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import app.common.PushNotificationRouter;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenlator.easyurdu.R;

import java.util.Map;

public class MyFirebaseMessagingService2 extends FirebaseMessagingService {
    String TAG = "FMS-FirebaseMsg";
    /**
     * Assigned only when the message carries a non-empty data map.
     */
    Map<String,String> dataPayload = null;
    String cmd = "";
    String url = "";
    String url2= "";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            dataPayload = remoteMessage.getData();
            parseCommandData();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            showNotification(remoteMessage.getNotification().getBody(),remoteMessage.getNotification());
        }
    }


    /**
     * Copies only the keys that are present; an absent key keeps the field's earlier value, which
     * is "" at first or a value from an earlier message handled by the same instance.
     */
    private void parseCommandData(){
        if(dataPayload != null){
            if(dataPayload.containsKey("cmd"))
                cmd = dataPayload.get("cmd");
            if(dataPayload.containsKey("url"))
                url = dataPayload.get("url");
            if(dataPayload.containsKey("url2"))
                url2 = dataPayload.get("url2");

            Log.e(TAG,"Data: cmd:"+ cmd +" -  url:"+ url + "-url2"+url2);
        }
    }

    int notificationIcon;
    /**
     * The body passed in becomes the content text; the title comes from the english_ime_name
     * string resource.
     */
    private void showNotification(String MessageBody, RemoteMessage.Notification notification) {

        Intent intent = new Intent(this, KeyboardStartActivity.class);
        // The router's returned intent is the one used from here on, and it is what the flag and
        // the PendingIntent are built on.
        intent = new PushNotificationRouter().analyseDataFromPushNotification(intent, cmd, url,url2, "", this);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A request code of its own keeps each notification's command and URL; with FLAG_ONE_SHOT
        // each notification's intent can fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis() /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        notificationIcon = R.drawable.ic_easyurdu_notification;
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        // Channel ID "121" must match the channel created below for the notification to appear on
        // Android O and later.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "121");
        notificationBuilder.setSmallIcon(notificationIcon);
        notificationBuilder.setColor(getResources().getColor(R.color.colorPrimary));
        notificationBuilder.setContentTitle(getResources().getString(R.string.english_ime_name));
        notificationBuilder.setContentText(MessageBody);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26; creating a channel whose ID already exists
        // does not reset its importance.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("121", "EASY", NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        // Math.random()*51 lies in [0,51), so after adding 100 and truncating the ID falls in 100
        // to 150; for example, 0.5 gives 125.5, which becomes 125. A repeated ID replaces the
        // earlier notification.
        int notificationId = (int) ((Math.random() * (51)) + 100);
        mNotificationManager.notify(notificationId, notificationBuilder.build());
    }
}
