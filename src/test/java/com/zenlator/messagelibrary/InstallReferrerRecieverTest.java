package com.zenlator.messagelibrary;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerRecieverTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private List<Pair<String, Bundle>> events() {
        return FirebaseAnalytics.getInstance(context).getLoggedEvents();
    }

    private void broadcast(Intent intent) {
        // The broadcast is limited to this app's package. Idling runs what the receiver posted
        // before the events are counted.
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void installBroadcastWithReferrerReachesAnalyticsWithItsLabel() {
        // Counting from here means events logged before the broadcast do not change the result.
        int before = events().size();
        broadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source%3Dgoogle%26utm_medium%3Dcpc"));

        List<Pair<String, Bundle>> events = events();
        assertEquals(before + 2, events.size()); // AnalyticsHit's start-up event, then the install
        Bundle install = events.get(events.size() - 1).second;
        assertEquals(FirebaseAnalytics.Event.SELECT_CONTENT, events.get(events.size() - 1).first);
        assertEquals("Referrer", install.getString(FirebaseAnalytics.Param.ITEM_ID));
        assertEquals("com.zenlator.easyurdu", install.getString(FirebaseAnalytics.Param.ITEM_NAME));
        assertEquals("Install", install.getString(FirebaseAnalytics.Param.CONTENT_TYPE));
    }

    @Test
    public void broadcastWithoutReferrerSendsNoInstallEvent() {
        int before = events().size();
        broadcast(new Intent("com.android.vending.INSTALL_REFERRER"));
        assertEquals(before + 1, events().size());
        // With no referrer, only the start-up event arrives. Its ITEM_ID is spelled as the app
        // logs it.
        assertEquals("Initilize", events().get(before).second.getString(FirebaseAnalytics.Param.ITEM_ID));
    }

    @Test
    public void labelsAreSentAsGivenAndOnlyAnEmptyOneFallsBackToTheCategory() {
        AnalyticsHit hit = new AnalyticsHit(context, true, false);
        hit.hitEvent("Message", "Open", "Eid Mubarak");
        assertEquals("Eid Mubarak", events().get(events().size() - 1).second.getString(FirebaseAnalytics.Param.ITEM_NAME));
        // Only an empty label is replaced, here by the category "Message".
        hit.hitEvent("Message", "Open", "");
        assertEquals("Message", events().get(events().size() - 1).second.getString(FirebaseAnalytics.Param.ITEM_NAME));
    }
}
