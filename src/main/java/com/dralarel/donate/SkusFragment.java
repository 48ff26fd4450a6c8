/*
 * Shows the titles of R.array.donate_sku_titles in a plain one-line list. A tap takes the SKU id
 * at the same position in R.array.donate_sku_ids and hands it to the BillingService, with this
 * fragment as the listener. onPurchaseFinished then writes the preference and shows a toast. The
 * two arrays must stay index-aligned: row 0 buys ids[0], and so on.
 */
package com.dralarel.donate;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.vending.billing.BillingService;
import com.zennedor.pdfreader.R;

/**
 * Lists the donation items and buys the one tapped. A purchase stores D_STATUS 1 in "donate_db",
 * which hides the ads.
 */
public class SkusFragment extends ListFragment implements BillingService.PurchaseListener {

    private final BillingService billingService = new BillingService();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.donate_sku_titles)));
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        // The row position indexes the ids array directly. A title without an id at the same index
        // would buy the wrong item or throw ArrayIndexOutOfBoundsException.
        billingService.purchase(getResources().getStringArray(R.array.donate_sku_ids)[position], this);
    }

    @Override
    public void onPurchaseFinished(String sku, boolean purchased) {
        // The callback can come after the fragment has been detached, and getActivity() is then
        // null. Returning here skips both the preference write and the toast.
        if (getActivity() == null) {
            return;
        }
        if (purchased) {
            // commit() writes synchronously, so readers of "donate_db" see the status as soon as
            // this returns. A failed purchase writes nothing.
            getActivity().getSharedPreferences("donate_db", Context.MODE_PRIVATE).edit()
                    .putInt("D_STATUS", 1).commit();
        }
        Toast.makeText(getActivity(), purchased ? R.string.purchase_done : R.string.purchase_not_done,
                Toast.LENGTH_LONG).show();
    }
}
