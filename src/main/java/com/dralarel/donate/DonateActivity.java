/*
 * Shows the donation screen. It puts up a black toolbar whose title "Support the Developers" is
 * drawn in a custom font, turns on the up arrow, and adds a SkusFragment only on a fresh start,
 * because after recreation Android restores fragments that were already added. The up arrow is
 * handled as a back press.
 */
package com.dralarel.donate;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;

import com.dralarel.donate.base.BaseActivity;
import com.zennedor.pdfreader.R;
import com.zennedor.pdfreader.utils.TypefaceSpan;

public class DonateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_donate);

        SpannableString spannableString = new SpannableString("Support the Developers");
        // The span runs from 0 to the string's length, so the custom font covers the whole title.
        spannableString.setSpan(new TypefaceSpan(this, "PTC55F.ttf"), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.solo_toolbar);

        // The text appearance is applied before the colour, so the white set next replaces
        // whatever colour the style carries.
        toolbar.setTitleTextAppearance(this, android.R.style.TextAppearance_Medium);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setBackgroundColor(Color.BLACK);
        toolbar.setTitle(spannableString);
        // The toolbar is fully configured before it becomes the action bar, which is why
        // getSupportActionBar below is not null.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) { // Open the SKUs fragment

            addFragment(new SkusFragment(), R.id.fragment_skus, false);

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        boolean retVal = true;
        switch (item.getItemId()) {
            // The up arrow reports android.R.id.home and is treated as back, returning true. Any
            // other id goes to the superclass.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }
        return retVal;
    }

}
