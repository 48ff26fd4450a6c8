package com.zennedor.pdfreader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.dralarel.donate.DonateActivity;
import com.dralarel.fragments.Home;
import com.dralarel.fragments.PremiumBookShelf;

/**
 * The launcher: two pages, Home and Book Shelf, and the options menu.
 */
public class MainActivity extends ActionBarActivity {

    private static final int PAGE_BOOK_SHELF = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return position == PAGE_BOOK_SHELF ? PremiumBookShelf.newInstance() : Home.newInstance();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public int getItemPosition(Object object) {
                // The shelf reads the categories when its view is built, so it is built anew on
                // each notifyDataSetChanged.
                return object instanceof PremiumBookShelf ? POSITION_NONE : POSITION_UNCHANGED;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Turning to the shelf shows a category just added on Home.
                if (position == PAGE_BOOK_SHELF) {
                    pager.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh is left to Home, which handles R.id.action_refresh.
        if (item.getItemId() == R.id.action_donate) {
            startActivity(new Intent(this, DonateActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
