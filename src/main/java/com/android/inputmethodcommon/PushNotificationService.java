/*
 * Receives Firebase data messages and turns them into system notifications. onMessageReceived
 * stores the payload map, and parseMessageData copies the known keys into fields and calls
 * sendNotification. sendNotification asks PushNotificationRouter for the intent to open and wraps
 * it in a one-shot PendingIntent. When the payload has an image URL, Glide loads it as a bitmap
 * and the notification is posted from the load callback; otherwise showNotification posts it at
 * once. The fields live on the service instance, so while the same instance handles messages, a
 * key missing from a later message keeps an earlier value.
 */
package com.android.inputmethodcommon;

import app.common.PushNotificationRouter;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenlator.easyurdu.R;

import java.util.Map;

public class PushNotificationService extends FirebaseMessagingService {
	
	String logTag =  "FMS-FirebaseMsg";
	/**
	 * Raw payload map; its values are cast to String when read.
	 */
	Map messageData = null;
	String command = "";
	String url = "";
	String url2 = "";
	String youtubeUrl = "";
	String imageUrl = "";
	String title="";
	String body="";
	int notificationIcon;

    private NotificationCompat.Builder notificationBuilder;


	
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		// Messages without a data payload are ignored here.
		if (remoteMessage.getData().size() > 0) {
			messageData = remoteMessage.getData();

			parseMessageData();

		}
	}
	
	private void parseMessageData(){
		
		if (messageData!=null){
			if (messageData.containsKey("cmd")){
				command = (String) messageData.get("cmd");
			}
			if (messageData.containsKey("url")){
				url = (String) messageData.get("url");
			}
			if (messageData.containsKey("url2")){
				url2 = (String) messageData.get("url2");
			}
			if (messageData.containsKey("youtube_url")){
				youtubeUrl = (String) messageData.get("youtube_url");
			}
			if (messageData.containsKey("image")){
				imageUrl = (String) messageData.get("image");
				
			}
			if (messageData.containsKey("title")){
				title = (String) messageData.get("title");
				
			}
			if (messageData.containsKey("body")){
				body = (String) messageData.get("body");
				
			}

			sendNotification(title, body, messageData);
		
		}

	}


    /**
     * Builds and posts the notification. A non-null bitmap becomes both the large icon and a
     * big-picture style, with the large icon hidden when expanded.
     */
    private void showNotification(String NOTIFICATION_CHANNEL_ID, String title, String body, Uri defaultSoundUri, PendingIntent pendingIntent, Bitmap bmp){
        notificationBuilder =
                new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(notificationIcon)
                        .setColor(getResources().getColor(R.color.colorPrimary))
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        if (bmp!=null){
            notificationBuilder.setLargeIcon(bmp);
            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bmp).bigLargeIcon(null));
        }


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

// Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created on every post because API 26 and above need one; creating an
            // existing channel id again does not add a second channel.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "EASY", importance);
            notificationManager.createNotificationChannel(channel);

        }

        // The id is random in 100 to 150, so notifications usually appear side by side. Two can
        // share an id, and then the later one replaces the earlier.
        notificationManager.notify((int)( Math.random() * 51 + 100), notificationBuilder.build());
    }

	private void sendNotification(String messageTitle, String messageBody, Map messageData) {
	
		if(messageData !=null){
			if (messageData.containsKey("image")){
				imageUrl = (String) messageData.get("image");
			}

		}


        Intent intent = new Intent(this, KeyboardStartActivity.class);


        // The router receives the base intent targeting KeyboardStartActivity together with cmd
        // and the URLs, and returns the intent to open. CLEAR_TOP clears activities above the
        // target if it already runs in the task.
        Intent deepLinkIntent = new PushNotificationRouter().analyseDataFromPushNotification(intent, command, url, url2, youtubeUrl, this);
        deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // A request code of its own per notification, so an earlier notification's intent is
            // not reused; FLAG_ONE_SHOT, so the intent can be sent only once.
            pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis() /* Request code */, deepLinkIntent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis() /* Request code */, deepLinkIntent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE);
        }

        // The same id is passed to the builder and to channel creation in showNotification.
        String NOTIFICATION_CHANNEL_ID = "121";

        // Set before either posting path, because showNotification reads the icon from this field.
        notificationIcon = R.drawable.notification_small;
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);



        // With an image, the notification is posted from the load callback once the bitmap
        // arrives, or without the picture when the load fails. Without one it is posted right away.
        if(!imageUrl.equals("")){
            // Copied to an effectively final local so the anonymous callback can capture it.
            PendingIntent finalPendingIntent = pendingIntent;
            com.bumptech.glide.Glide.with(this)
                    .asBitmap()
                    .load(imageUrl)
                    .into(new CustomTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(@NonNull Bitmap bmp, @Nullable Transition<? super Bitmap> transition) {
                            // Handle the loaded bitmap here

                            showNotification(NOTIFICATION_CHANNEL_ID, messageTitle, messageBody, defaultSoundUri, finalPendingIntent, bmp);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            showNotification(NOTIFICATION_CHANNEL_ID, messageTitle, messageBody, defaultSoundUri, finalPendingIntent, null);
                        }

                        // No view holds the bitmap, so nothing needs releasing when the load is
                        // cleared.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            // Handle placeholder drawable if needed


                        }
                    });
        }
        else{
            showNotification(NOTIFICATION_CHANNEL_ID, messageTitle, messageBody, defaultSoundUri, pendingIntent, null);

        }



	}
}
