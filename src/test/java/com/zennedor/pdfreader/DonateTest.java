/*
 * Runs DonateActivity and checks its toolbar title. The list must hold the SKU titles in array
 * order. A tap on an item not yet marked bought with BillingService.markBought leaves "donate_db"
 * untouched and shows the not-done toast; after markBought, the same tap stores D_STATUS 1. The up
 * arrow finishes the activity.
 */
package com.zennedor.pdfreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.android.vending.billing.BillingService;
import com.dralarel.donate.DonateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DonateTest {

    @Test
    public void listsItemsAndOnlyAPurchaseStoresTheStatus() {
        DonateActivity donate = Robolectric.buildActivity(DonateActivity.class).setup().get();
        Toolbar toolbar = (Toolbar) donate.findViewById(R.id.solo_toolbar);
        assertEquals("Support the Developers", toolbar.getTitle().toString());
        ListView items = (ListView) donate.findViewById(android.R.id.list);
        String[] titles = donate.getResources().getStringArray(R.array.donate_sku_titles);
        assertEquals(titles.length, items.getAdapter().getCount());
        // The first row's item is titles[0], so the adapter keeps the array's order.
        assertEquals(titles[0], items.getAdapter().getItem(0));
        SharedPreferences donateDb = donate.getSharedPreferences("donate_db", Context.MODE_PRIVATE);

        items.performItemClick(items.getChildAt(0), 0, 0);
        // Drains the main looper so a purchase result delivered after the click is seen before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        // A failed purchase writes no key at all, not even a 0.
        assertFalse(donateDb.contains("D_STATUS"));
        assertEquals(donate.getString(R.string.purchase_not_done), ShadowToast.getTextOfLatestToast());

        // Marks the SKU at index 0, the same index as the row clicked next.
        BillingService.markBought(donate.getResources().getStringArray(R.array.donate_sku_ids)[0]);
        items.performItemClick(items.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, donateDb.getInt("D_STATUS", 0));
    }

    @Test
    public void upArrowGoesBack() {
        DonateActivity donate = Robolectric.buildActivity(DonateActivity.class).setup().get();
        // android.R.id.home is the toolbar's up arrow.
        shadowOf(donate).clickMenuItem(android.R.id.home);
        assertTrue(donate.isFinishing());
    }
}
