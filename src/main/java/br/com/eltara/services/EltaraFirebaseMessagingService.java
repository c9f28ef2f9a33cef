/*
 * Receives Firebase Cloud Messaging messages and new registration tokens, logging both. When a
 * message carries a notification part, its title and body are shown as a system notification that
 * opens JavaActivity when tapped. On Android O and later the notification channel is created just
 * before posting, with the message title as the channel's display name.
 */
package br.com.eltara.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import app.media.MediaUtils;

import br.com.eltara.JavaActivity;
import br.com.eltara.R;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class EltaraFirebaseMessagingService extends FirebaseMessagingService
{
  private void showNotification(String message, String title)
  {
    Intent intent = new Intent(this, JavaActivity.class);
    // CLEAR_TOP brings an existing JavaActivity forward and finishes the activities above it,
    // instead of stacking another instance.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    NotificationCompat.Builder notificationBuilder =
      new NotificationCompat.Builder(this, "CANAL ELTARA")
        .setSmallIcon(R.drawable.ic_logo_notification)
        .setContentTitle(title)
        .setContentText(message)
        .setAutoCancel(true)
        .setColor(MediaUtils.getColorCompat(this, R.color.padrao))
        .setSound(soundUri)
        .setContentIntent(pendingIntent);

    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

    // A fixed id means each new notification replaces the one already shown.
    int notificationId = 0;

    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
      // Android O and later require every notification to name an existing channel, and this id
      // matches the one given to the builder.
      NotificationChannel channel = new NotificationChannel("CANAL ELTARA",title, NotificationManager.IMPORTANCE_DEFAULT);
      notificationManager.createNotificationChannel(channel);
    }

    notificationManager.notify(notificationId,notificationBuilder.build());
  }

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage)
  {
    super.onMessageReceived(remoteMessage);

    Log.i("MessagingService", "ID: " + remoteMessage.getMessageId() + " \n Mensagem: " + remoteMessage.getData().toString());

    // The notification part is read only when present, so a data-only message with no
    // notification part shows nothing here.
    RemoteMessage.Notification notification = remoteMessage.getNotification();
    if (notification != null) {
      showNotification(notification.getBody(), notification.getTitle());
    }
  }

  @Override
  public void onNewToken(String token)
  {
    super.onNewToken(token);

    // The token is only logged; it is not stored or sent anywhere here.
    Log.i("MessagingService", "TOKEN: " + token);
  }
}
