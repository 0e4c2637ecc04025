/*
 * Feeds messages straight into the messaging service's receive callback and reads what it posts
 * from the shadow NotificationManager.
 */
package com.draterel.montessori.englishtextbook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message shows a notification that opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    @Test
    public void messageShowsNotification() {
        MyMessagingService service = Robolectric.buildService(MyMessagingService.class).create().get();
        // A data-only message carries no notification part and must post nothing.
        Bundle data = new Bundle();
        data.putString("chapter", "5");
        service.onMessageReceived(new RemoteMessage(data));
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
        Bundle message = new Bundle();
        // These keys give RemoteMessage a notification part with this title and body, which the
        // service must post under id 0.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "New chapter");
        message.putString("gcm.n.body", "Chapter 5 is ready");
        service.onMessageReceived(new RemoteMessage(message));
        Notification n = shadowOf(manager).getNotification(0);
        assertEquals("New chapter", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Chapter 5 is ready", n.extras.getString(Notification.EXTRA_TEXT));
        // Auto-cancel must be set, and tapping the notification has to open ParentActivity.
        assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags & Notification.FLAG_AUTO_CANCEL);
        assertEquals(R.drawable.icon, n.getSmallIcon().getResId());
        assertEquals(ParentActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
