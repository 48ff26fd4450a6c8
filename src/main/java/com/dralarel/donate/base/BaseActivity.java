/*
 * Base activity whose one helper swaps a fragment into a container view.
 */
package com.dralarel.donate.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;

public class BaseActivity extends ActionBarActivity {

    /**
     * Puts the fragment into the container, optionally on the back stack.
     */
    public void addFragment(Fragment fragment, int containerId, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container before adding this one.
        transaction.replace(containerId, fragment);
        if (addToBackStack) {
            // With no name, a back press pops this whole transaction and restores the container's
            // previous fragment.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
