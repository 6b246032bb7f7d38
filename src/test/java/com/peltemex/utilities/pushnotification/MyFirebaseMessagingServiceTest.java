/*
 * Feeds RemoteMessage data straight into MyFirebaseMessagingService.onMessageReceived and checks
 * where it ends up. It lands either as a dialog on the resumed base activity, or as a posted
 * notification whose tap intent reopens that activity to show the same dialog. Whether an activity
 * was set up before the call decides which path is taken. The tests also cover messages dropped
 * for lacking text, type or title, the title taken from the Firebase notification fields when the
 * data has none, and a banner that Glide loads into the notification's picture.
 */
package com.peltemex.utilities.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.messaging.RemoteMessage;
import com.peltemex.utilities.R;
import com.peltemex.utilities.UtilitiesBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * JUnit makes a new test instance per method, so each test gets a freshly created service.
     */
    private final MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

    /**
     * Takes alternating keys and values. An odd count would index past the array at data[i + 1].
     */
    private static RemoteMessage message(String... data) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    /**
     * All notifications the shadowed NotificationManager holds for the application.
     */
    private static List<Notification> posted() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /**
     * Reads a TextView from the newest dialog. It throws a NullPointerException when no dialog was
     * shown, which fails the test.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void pushWhileActivityResumedShowsDialog() {
        // setup() resumes the activity, which makes the service show the dialog there rather than
        // post a notification.
        Robolectric.buildActivity(UtilitiesBaseActivity.class).setup();
        service.onMessageReceived(message("firebasemessage", "Try our new app", "title", "News", "type", "googleplay"));

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("News", dialogText(R.id.md_styled_dialog_title));
        assertEquals("Try our new app", dialogText(R.id.md_styled_dialog_description));
        assertTrue(posted().isEmpty());
    }

    @Test
    public void pushWithoutActivityPostsNotificationWhoseTapShowsDialog() {
        // No activity exists yet, so both messages become notifications.
        service.onMessageReceived(message("firebasemessage", "Try our new app", "title", "News", "type", "googleplay",
                "packageName", "com.example.app", "bannerUrl", ""));
        service.onMessageReceived(message("firebasemessage", "Hello there", "title", "Hi", "type", "message"));

        List<Notification> notifications = posted();
        assertEquals(2, notifications.size());
        // The store notification shows a picture (the placeholder without a banner), the plain one its big text.
        assertNotNull(notifications.get(0).extras.get(Notification.EXTRA_PICTURE));
        assertEquals("Hello there", notifications.get(1).extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        String[][] expected = {{"News", "Try our new app", "GET NOW"}, {"Hi", "Hello there", "DISMISS"}};
        for (int i = 0; i < 2; i++) {
            Notification notification = notifications.get(i);
            assertEquals(expected[i][0], notification.extras.getString(Notification.EXTRA_TITLE));
            // The PendingIntent's saved intent is what a tap would start. Building the activity
            // from it replays the path a user takes from the notification.
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(UtilitiesBaseActivity.class.getName(), tap.getComponent().getClassName());

            // Each pass builds a new activity from the tap intent, so getLatestDialog then returns
            // that activity's dialog.
            Robolectric.buildActivity(UtilitiesBaseActivity.class, tap).setup();
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(expected[i][0], dialogText(R.id.md_styled_dialog_title));
            assertEquals(expected[i][1], dialogText(R.id.md_styled_dialog_description));
            assertEquals(expected[i][2], dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
        }
    }

    @Test
    public void messageWithoutFirebaseMessageOrTypeShowsNothing() {
        // The first message lacks firebasemessage and the second lacks type; both are dropped with
        // no activity. The third checks the same for the dialog path once an activity is resumed.
        service.onMessageReceived(message("title", "News", "type", "message"));
        service.onMessageReceived(message("firebasemessage", "Hello", "title", "News"));
        Robolectric.buildActivity(UtilitiesBaseActivity.class).setup();
        service.onMessageReceived(message("title", "News", "type", "message"));

        assertTrue(posted().isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void messageDataWinsOverNotificationFields() {
        // The gcm.n. keys, with gcm.n.e set to 1, are what Firebase's RemoteMessage reads as its
        // notification part. So these messages carry a notification title and body besides the
        // data.
        RemoteMessage withTitle = message("gcm.n.e", "1", "gcm.n.title", "Notif title", "gcm.n.body", "Notif body",
                "firebasemessage", "Data text", "title", "Data title", "type", "weblink");
        RemoteMessage withoutTitle = message("gcm.n.e", "1", "gcm.n.title", "Notif title", "gcm.n.body", "Notif body",
                "firebasemessage", "Data text", "type", "weblink");
        service.onMessageReceived(withTitle);
        service.onMessageReceived(withoutTitle);
        // The data title beats the notification title. Without a data title the notification title
        // is used, while the text still comes from firebasemessage and not from gcm.n.body.
        assertEquals("Data title", posted().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Notif title", posted().get(1).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Data text", posted().get(1).extras.getString(Notification.EXTRA_TEXT));
        service.onMessageReceived(message("gcm.n.e", "1", "gcm.n.body", "Notif body", "firebasemessage", "Data text", "type", "weblink"));
        assertEquals(2, posted().size()); // no title in the notification or the data: nothing posted

        // The dialog path makes the same choice of title and text as the notification path.
        Robolectric.buildActivity(UtilitiesBaseActivity.class).setup();
        service.onMessageReceived(withoutTitle);
        assertEquals("Notif title", dialogText(R.id.md_styled_dialog_title));
        assertEquals("Data text", dialogText(R.id.md_styled_dialog_description));
    }

    @Test
    public void storeNotificationLoadsBannerThroughGlide() throws InterruptedException {
        // Passed as an absolute path so Glide reads the file from disk.
        String banner = new File("src/main/res/drawable/ic_notifications_white_24dp.png").getAbsolutePath();
        service.onMessageReceived(message("firebasemessage", "Rate us", "title", "Enjoying it?", "type", "rateapp",
                "packageName", "com.example.app", "bannerUrl", banner));
        // Posting waits for Glide's load, so this polls up to 200 times at 10 ms, idling the main
        // looper each pass.
        for (int i = 0; i < 200 && posted().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Notification notification = posted().get(0);
        // The 24 px banner, not the 64 px placeholder.
        assertEquals(24, ((Bitmap) notification.extras.get(Notification.EXTRA_PICTURE)).getWidth());
        // The tap intent keeps the banner path, so the dialog it opens can load the same image.
        assertEquals(banner, shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("bannerUrl"));
    }
}
