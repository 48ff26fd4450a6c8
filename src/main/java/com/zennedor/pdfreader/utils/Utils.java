/*
 * Keeps a context statically and, per instance, the same object as an Activity, and shows or hides
 * a non-cancelable progress dialog on that activity's UI thread.
 */
package com.zennedor.pdfreader.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class Utils {

    /**
     * Shared by all instances, so the most recently constructed Utils decides what getContext
     * returns.
     */
    private static Context context;

    public Utils(Context context) {
        setContext(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        setActivity((Activity) context);
    }

    private Activity activity;
    private ProgressDialog mProgressDialog = null;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;

    }

    public void showProgressDialog(final String message, final String title) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call replaces the stored reference, so dismiss acts only on the dialog
                // shown last.
                mProgressDialog = ProgressDialog.show(activity, title, message);
                mProgressDialog.setCancelable(false);
            }
        });
    }

    public void progressDialogDismiss() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check covers a dismiss before any show; both methods go through
                // runOnUiThread, so a dismiss posted after a show runs after it.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        Utils.context = context;
    }

}
