package app.billing2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.StandInPlayStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.common.Preferences;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Purchases set on StandInPlayStore outlive a test. Clearing them keeps the next test unpaid.
     */
    @After
    public void clearStore() {
        StandInPlayStore.clear();
    }

    /**
     * Collects one "type:purchased" answer per product type. Idling the main looper runs the
     * queued callbacks. Sorting makes the result independent of callback order.
     */
    private List<String> check() {
        List<String> answers = new ArrayList<>();
        new BillingManager().startConnection(context,
                (client, purchased, type) -> answers.add(type + ":" + purchased));
        shadowOf(Looper.getMainLooper()).idle();
        Collections.sort(answers);
        return answers;
    }

    @Test
    public void unpaidStoreAnswersNotPurchasedForBothTypes() {
        assertEquals("[inapp:false, subs:false]", check().toString());
    }

    @Test
    public void boughtSubscriptionIsReportedAndItsProductStored() throws Exception {
        StandInPlayStore.setPurchases("subs", Collections.singletonList(
                new Purchase("{\"productIds\":[\"yearly_1\"],\"acknowledged\":true}", "sig")));
        assertEquals("[inapp:false, subs:true]", check().toString());
        assertEquals("yearly_1", new Preferences(context).getProductId());
    }

    /**
     * Only the expected subscription product counts. An acknowledged ocr_tokens purchase still
     * reports false.
     */
    @Test
    public void subscriptionOfAnotherProductCountsAsNotPurchased() throws Exception {
        StandInPlayStore.setPurchases("subs", Collections.singletonList(
                new Purchase("{\"productIds\":[\"ocr_tokens\"],\"acknowledged\":true}", "sig")));
        assertEquals("[inapp:false, subs:false]", check().toString());
    }
}
