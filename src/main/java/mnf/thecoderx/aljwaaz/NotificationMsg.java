/*
 * Turns each incoming Firebase Cloud Messaging notification payload into a system notification.
 * The title and body fill the collapsed text and the expanded big-text view, with the default
 * notification sound. Tapping it opens pageindexes and dismisses the notification. Messages with
 * no notification payload are ignored.
 */
package mnf.thecoderx.aljwaaz;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class NotificationMsg extends FirebaseMessagingService {

	private static int getNotificationIcon() {
		// From Lollipop on, status bar icons are drawn as flat silhouettes, so a white icon is
		// used there.
		boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
		return useWhiteIcon ? R.drawable.ic_notifications_white_24dp : R.drawable.ic_launcher;
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		// handle notification
		Log.d("NotificationMsg", "From: " + remoteMessage.getFrom());

		// getNotification() returns null for data-only messages. This handler reads only the
		// notification payload, so such a message shows nothing.
		if (remoteMessage.getNotification() == null) {
			return;
		}
		Log.d("NotificationMsg", "Notification Message Body: " + remoteMessage.getNotification().getBody());
		Intent intent;


		String message = remoteMessage.getNotification().getBody();
		String name = remoteMessage.getNotification().getTitle();


		intent = new Intent(this, pageindexes.class);
		PendingIntent pendingIntent;
		// When no activity is running, a back stack of pageindexes's parents is built so Back
		// leads somewhere. Otherwise a plain PendingIntent is used.
		if (!MyApplication.isActivityRunning) {
			final TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
			stackBuilder.addParentStack(pageindexes.class);

			// Adds the Intent that starts the Activity to the top of the stack
			stackBuilder.addNextIntent(intent);
			pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		}

		Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		NotificationCompat.Builder mBuilder;
		// Priority is set only from Jelly Bean on, the first API level that has notification
		// priorities.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mBuilder = new NotificationCompat.Builder(this)
					.setContentTitle(name)
					.setSmallIcon(getNotificationIcon())
					.setContentText(message)
					.setTicker("لديك رسالة جديدة")
					.setLargeIcon(icon)
					.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
					.setPriority(Notification.PRIORITY_HIGH);
		} else {
			mBuilder = new NotificationCompat.Builder(this)
					.setContentTitle(name)
					.setSmallIcon(getNotificationIcon())
					.setContentText(message)
					.setLargeIcon(icon)
					.setTicker("لديك رسالة جديدة").setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));


		}

		// The expanded view shows the whole body, which the single collapsed text line may cut
		// short.
		NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
		bigStyle.bigText(message);
		bigStyle.setBigContentTitle(name);
		mBuilder.setStyle(bigStyle);

		if (pendingIntent != null) {
			mBuilder.setContentIntent(pendingIntent);

		}
		// A tap also removes the notification.
		mBuilder.setAutoCancel(true);
		NotificationManager mNotifyMgr =
				(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notification = mBuilder.build();
		// A new id per message keeps earlier notifications on screen. Two messages in the same
		// millisecond get the same id, and the later one replaces the earlier.
		mNotifyMgr.notify((int) System.currentTimeMillis(), notification);

	}
}
