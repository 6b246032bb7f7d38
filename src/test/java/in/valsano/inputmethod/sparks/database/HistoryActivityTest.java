/*
 * Drives HistoryActivity under Robolectric against a store that is reset before each test and
 * filled through DbHelperTest.store. After the activity is set up and the main looper drained, the
 * list is measured and laid out so that its rows exist as child views. Tests check which rows
 * show, and the copy, share and delete actions reached by long-pressing a row and clicking an
 * action view by its id.
 */
package in.valsano.inputmethod.sparks.database;

import static in.valsano.inputmethod.sparks.database.DbHelperTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelverio.quickactionview.ActionView;
import com.peltemex.translatorkeyboard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        DbHelperTest.freshStore(context);
    }

    private HistoryActivity start() {
        // setup runs the activity through create, start and resume; idling the main looper then
        // runs work posted during those steps before the list is read.
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView list(HistoryActivity activity) {
        RecyclerView list = activity.findViewById(R.id.historyList);
        // A RecyclerView adds no child views until it is measured and laid out; the 480 by 800
        // frame leaves room for the few rows these tests store, so getChildAt can reach each of
        // them.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String translatedTextAt(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.translatedText)).getText().toString();
    }

    private static void choose(HistoryActivity activity, RecyclerView list, int row, int actionId) {
        // The long press lands on the row's translatedTextContainer; the action view is then
        // looked up in the whole activity by id and clicked, and the looper is drained so any work
        // it posted has run before the checks.
        list.getChildAt(row).findViewById(R.id.translatedTextContainer).performLongClick();
        ActionView action = activity.findViewById(actionId);
        action.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsOnlyTappedTranslations() {
        store(context, "hello", "bonjour", "en", "fr", 1);
        store(context, "cat", "gato", "en", "es", 0);
        store(context, "thanks", "danke", "en", "de", 1);

        RecyclerView list = list(start());

        // cat was stored untapped, so two of the three rows show, bonjour above danke.
        assertEquals(2, list.getChildCount());
        assertEquals("bonjour", translatedTextAt(list, 0));
        assertEquals("danke", translatedTextAt(list, 1));
        assertEquals("hello", ((TextView) list.getChildAt(0).findViewById(R.id.transOrginalText)).getText().toString());
    }

    @Test
    public void longPressActionsCopyShareAndDelete() {
        store(context, "hello", "bonjour", "en", "fr", 1);
        store(context, "thanks", "danke", "en", "de", 1);
        HistoryActivity activity = start();
        RecyclerView list = list(activity);

        choose(activity, list, 1, R.id.history_action_copy);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("danke", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        choose(activity, list, 0, R.id.history_action_share);
        // Share starts a chooser; the ACTION_SEND intent it wraps is read from EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("bonjour", share.getStringExtra(Intent.EXTRA_TEXT));

        // Row 0 is still hello here, since copy and share leave the list unchanged.
        choose(activity, list, 0, R.id.history_action_delete);
        // Laid out again so the child views reflect the removed row; the store check shows the
        // delete reaches the database and not only the adapter.
        list(activity);
        assertNull(DbHelper.getTranslation(context, "hello"));
        assertEquals(1, list.getChildCount());
        assertEquals("danke", translatedTextAt(list, 0));
    }

    @Test
    public void emptyStoreShowsEmptyList() {
        RecyclerView list = list(start());

        // With nothing stored the adapter reports no items and layout creates no rows.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, list.getChildCount());
    }
}
