package com.example.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlator.easyurdu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private int vendorCount(MainActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.billRecyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void listShowsAllVendorsAndCityChoiceNarrowsIt() {
        MainActivity activity = start(new Intent());
        TextView label = activity.findViewById(R.id.cityLabel);
        assertEquals("All", label.getText().toString());
        // "All" lists every vendor, 18 of them.
        assertEquals(18, vendorCount(activity));

        activity.findViewById(R.id.dropdownArrow).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cityPanel).getVisibility());
        // While the city panel is open, the list is hidden but keeps its space.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.billRecyclerView).getVisibility());

        // Picking a city closes the panel and filters the list in a single click.
        activity.findViewById(R.id.Karachi).performClick();
        assertEquals("Karachi", label.getText().toString());
        assertEquals(4, vendorCount(activity));
        // K-ELECTRIC heads the Karachi list.
        assertEquals("K-ELECTRIC", activity.billAdapter.getVendorAlias(0));
        // A city pick removes the panel from the layout, whereas Done below only makes it
        // invisible.
        assertEquals(View.GONE, activity.findViewById(R.id.cityPanel).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.billRecyclerView).getVisibility());
    }

    @Test
    public void doneClosesThePanelAndBackLeaves() {
        MainActivity activity = start(new Intent());
        activity.findViewById(R.id.dropdownArrow).performClick();
        activity.findViewById(R.id.doneButton).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.cityPanel).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.billRecyclerView).getVisibility());

        activity.findViewById(R.id.backIcon).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cityExtraSelectsTheCityBeforeTheComma() {
        // Only the text before the comma is used, so "Lahore,PK" picks the Lahore button.
        MainActivity activity = start(new Intent().putExtra("CITY_NAME", "Lahore,PK"));
        assertEquals("Lahore", ((TextView) activity.findViewById(R.id.cityLabel)).getText().toString());
        assertEquals(R.id.Lahore, ((RadioGroup) activity.findViewById(R.id.cityRadioGroup)).getCheckedRadioButtonId());
        assertEquals(4, vendorCount(activity));
        assertEquals("LESCO", activity.billAdapter.getVendorAlias(0));
    }

    @Test
    public void extrasWithoutTheCityShowAllVendors() {
        // Extras that lack CITY_NAME leave the All choice in place.
        MainActivity activity = start(new Intent().putExtra("OPEN_SOURCE", "toolbar"));
        assertEquals(R.id.All, ((RadioGroup) activity.findViewById(R.id.cityRadioGroup)).getCheckedRadioButtonId());
        assertEquals(18, vendorCount(activity));
    }
}
