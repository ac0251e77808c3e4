package com.android.inputmethodcommon.EidUlAzha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.inputmethod.latin.LatinIME;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenlator.easyurdu.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EidUlAzhaActivityTest {

    @After
    public void reset() {
        // isFullVersion is static, so a test that sets it must not pass it on to the next.
        LatinIME.isFullVersion = false;
    }

    private EidUlAzhaActivity start(int selection) {
        Intent intent = new Intent().putExtra("selection", selection);
        EidUlAzhaActivity activity = Robolectric.buildActivity(EidUlAzhaActivity.class, intent).setup().get();
        // Idling lets the rows and the analytics event posted at start be in place before the
        // asserts.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The titles of the rows the shown section lists. */
    private String rows(EidUlAzhaActivity activity) {
        // One line per row, each ending in '\n'; for 5 rows split("\n") gives 5, because split
        // drops the trailing empty string.
        LinearLayout rows = activity.findViewById(R.id.eid_section_rows);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.append(((TextView) rows.getChildAt(i).findViewById(R.id.eid_row_title)).getText()).append('\n');
        }
        return titles.toString();
    }

    private void assertSelector(EidUlAzhaActivity activity, int visible) {
        // Exactly one selector is VISIBLE; the others must be INVISIBLE, not GONE.
        for (int id : new int[]{R.id.rate_list_selector, R.id.location_selector, R.id.dua_selector}) {
            assertEquals(id == visible ? View.VISIBLE : View.INVISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void selectionOpensItsSectionWithItsDataAndLogsIt() {
        EidUlAzhaActivity activity = start(2);
        assertTrue(rows(activity), rows(activity).startsWith("کراچی (Karachi)\n"));
        assertSelector(activity, R.id.location_selector);
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(activity).getLoggedEvents();
        // Earlier events may be logged during setup, so only the last one is checked.
        assertEquals("LOCATION", events.get(events.size() - 1).second.getString("item_id"));

        // Each start builds a new activity, so this checks the rows for the other selection
        // values.
        assertTrue(rows(start(3)).startsWith("قربانی کی نیت\n"));
        assertTrue(rows(start(1)).startsWith("بکرا (Goat)\n"));
    }

    @Test
    public void tabsSwitchTheSectionAndTheSelector() {
        EidUlAzhaActivity activity = start(1);
        activity.findViewById(R.id.dua_linear_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(rows(activity).startsWith("قربانی کی نیت\n"));
        assertSelector(activity, R.id.dua_selector);

        activity.findViewById(R.id.rate_list_linear_layout).performClick();
        ShadowLooper.idleMainLooper();
        // The rate list shows 5 rows.
        assertEquals(5, rows(activity).split("\n").length);
        assertSelector(activity, R.id.rate_list_selector);
    }

    @Test
    public void shareSendsTheAppText() {
        EidUlAzhaActivity activity = start(1);
        activity.findViewById(R.id.share_linear_layout).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing goes through a chooser that wraps an ACTION_SEND with the share text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.example.keyboard&hl=en_US"));
    }

    @Test
    public void disclaimerAndBack() {
        EidUlAzhaActivity activity = start(1);
        activity.findViewById(R.id.disclaimer_icon).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.dialog_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialOnlyWithoutTheAdFreeVersion() {
        // The interstitial is created only when isFullVersion is false as the activity starts, so
        // the flag must be set before start.
        assertNotNull(start(1).interstitialAd);
        LatinIME.isFullVersion = true;
        assertNull(start(1).interstitialAd);
    }
}
