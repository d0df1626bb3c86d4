/*
 * Checks that NotificationMsg posts one notification for each message with a notification payload
 * and none for a message without one. It then checks that the first notification carries the right
 * title and big text, cancels itself when tapped and opens pageindexes.
 */
package mnf.thecoderx.aljwaaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	@Test
	public void messagePostsNotificationThatOpensMainScreen() throws Exception {
		NotificationMsg service = Robolectric.setupService(NotificationMsg.class);
		service.onMessageReceived(new RemoteMessage("sender", "عنوان", "نص الرسالة"));
		Thread.sleep(2);
		service.onMessageReceived(new RemoteMessage("sender", "ثان", "رسالة ثانية"));
		// a message with no notification payload shows nothing
		service.onMessageReceived(new RemoteMessage("sender"));
		NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		// The payload-less message adds nothing, so the two titled messages give a count of 2.
		assertEquals(2, shadowOf(manager).size());
		// The manager keeps no order, so the first message is found by its title.
		Notification first = null;
		for (Notification n : shadowOf(manager).getAllNotifications()) {
			if ("عنوان".equals(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())) first = n;
		}
		assertTrue(first != null);
		assertEquals("نص الرسالة", first.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		assertTrue((first.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		// The tap target is read back from the intent saved in the pending intent.
		assertEquals(pageindexes.class.getName(),
				shadowOf(first.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
