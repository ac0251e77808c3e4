package utilitybill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.bills.MainActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.zenlator.easyurdu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BillPaymentDialogTest {

    private MainActivity activity;

    /**
     * This builds a fresh activity on every call, so a second call checks what survives through
     * shared preferences, not through views.
     */
    private Dialog openVendor(int position) {
        activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        RecyclerView list = activity.findViewById(R.id.billRecyclerView);
        // The call gives null for a row that is not laid out, so the position must be on the first
        // screen.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // This takes the latest dialog, so the click is expected to have opened one.
        return ShadowDialog.getLatestDialog();
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * This expects a GradientDrawable logo and compares colours rather than drawable instances.
     */
    private int logoColor(Dialog dialog) {
        return ((GradientDrawable) ((ImageView) dialog.findViewById(R.id.vendorLogo)).getDrawable()).getColor().getDefaultColor();
    }

    private int colorOf(int drawable) {
        return ((GradientDrawable) activity.getResources().getDrawable(drawable)).getColor().getDefaultColor();
    }

    /**
     * The file name must match the one the app writes, and a missing key reads as null.
     */
    private String stored(String key) {
        return activity.getSharedPreferences("Utility Bill", Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void payStoresTheNumberEncryptedOpensTheVendorPageAndOffersItAgain() {
        Dialog dialog = openVendor(2);
        assertEquals("https://www.ssgc.com.pk", text(dialog, R.id.headingText));
        assertEquals("SSGC", text(dialog, R.id.subTitleText));
        assertEquals(colorOf(R.drawable.ssgc), logoColor(dialog));
        // This vendor needs only the primary field, so the secondary one stays hidden.
        assertEquals(android.view.View.GONE, dialog.findViewById(R.id.secondaryInputLayout).getVisibility());

        ((TextView) dialog.findViewById(R.id.primaryInput)).setText("1234567890");
        dialog.findViewById(R.id.payButton).performClick();

        // The started intent is consumed here, so a later call sees only newer starts.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.ssgc.com.pk", page.getDataString());
        assertNotEquals("1234567890", stored("SSGCConsumerNumber"));
        assertEquals("1234567890", AesCrypto.decrypt(stored("SSGCConsumerNumber")));
        // This key holds the vendor name, also encrypted.
        assertEquals("SSGC", AesCrypto.decrypt(stored("LastOpenVendorLink")));

        // Reopening the vendor fills in the saved number.
        assertEquals("1234567890", text(openVendor(2), R.id.primaryInput));
    }

    @Test
    public void anEmptyRequiredFieldShowsTheMessageAndOpensNothing() {
        Dialog dialog = openVendor(1);
        // This vendor needs a second field, so pay must refuse while that field is empty.
        assertEquals(colorOf(DrawableIds.kElectricLogo), logoColor(dialog));
        ((TextView) dialog.findViewById(R.id.primaryInput)).setText("0400012345");
        dialog.findViewById(R.id.payButton).performClick();

        TextInputLayout second = dialog.findViewById(R.id.secondaryInputLayout);
        assertEquals(activity.getString(StringResourceIds.requiredFieldMessage), second.getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A rejected pay stores nothing.
        assertNull(stored("K-ELECTRICAccountNumber"));

        ((TextView) dialog.findViewById(R.id.secondaryInput)).setText("LA123456");
        dialog.findViewById(R.id.payButton).performClick();
        assertEquals("https://www.ke.com.pk", shadowOf(activity).getNextStartedActivity().getDataString());

        // Both saved fields come back when the vendor is reopened.
        Dialog again = openVendor(1);
        assertEquals("0400012345", text(again, R.id.primaryInput));
        assertEquals("LA123456", text(again, R.id.secondaryInput));
    }
}
