/*
 * Lists the .pdf files found under external storage, grouped by an "Added ..." relative-time
 * label, with a search box that filters the list and a click that opens the file in MuPDFActivity.
 * When the opened status stored in SoloPreference is false, a background ScanSDCardTask walks
 * storage and passes its TreeMap to onSharedPreference; otherwise the stored map is shown without
 * scanning. onSharedPreference saves the map, binds a DateWiseListAdapter and installs the search
 * and click handlers, and the refresh menu item reruns the scan. A click records the file in
 * DatabaseAdapter with today's date, then opens it. When the "donate_db" D_STATUS flag is 0 and
 * the device is online, it first passes through an interstitial ad. The same flag hides the banner
 * when it is 1.
 */
package com.dralarel.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.dralarel.adapters.DateWiseListAdapter;
import com.dralarel.models.FileDetails;
import com.zennedor.pdfreader.R;
import com.zennedor.pdfreader.data.DatabaseAdapter;
import com.zennedor.pdfreader.data.SoloPreference;
import com.zennedor.pdfreader.utils.Device;
import com.zennedor.pdfreader.utils.Utils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.io.FileUtils;

@SuppressLint("NewApi")
public class Home extends Fragment {

    protected static final String DEBUG_TAG = "HOME";
    ArrayList<FileDetails> searchList;
    ExpandableListView mListView = null;
    EditText mEditText;
    private Utils utils;
    TextView mTextView;

    /**
     * Persists across launches the opened flag and the last grouped file map. The choice between
     * scanning and reusing the stored map depends on these two values.
     */
    private SoloPreference soloPreference;

    private AdView mAdView;
    /**
     * Built once in onCreate. Because the instance is retained, its loaded state survives
     * configuration changes while the view is rebuilt.
     */
    InterstitialAd mInterstitialAdLoad;
    private TextWatcher mSearchWatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * disabling keypad popup opening on fragment launch
         */
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Needed so the refresh action reaches onOptionsItemSelected below.
        setHasOptionsMenu(true);

        /**
         * Retaining instance of fragment when recreated (configuration changes)
         */
        setRetainInstance(true);

        /**
         * Interstitial Parameters
         */
        mInterstitialAdLoad = new InterstitialAd(getActivity());
        // The interstitial is first requested when the fragment is created. It is shown, or
        // requested again, from the child-click handler.
        mInterstitialAdLoad.setAdUnitId(getString(R.string.ad_interstitial));
        // This first request lets an ad already be loaded by the time the user clicks a file.
        AdRequest adRequestInter = new AdRequest.Builder().build();
        mInterstitialAdLoad.loadAd(adRequestInter);

    }

    public static Home newInstance() {
        return new Home();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        switch (item.getItemId()) {
            // Refresh always rescans storage, even when a stored map exists, and rebuilds the list
            // from the new result.
            case R.id.action_refresh:
                onRefresh();
                break;

            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }
        return retVal;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        System.out.println(getActivity() + "  onViewCreated");

        // Must exist before onRefresh runs a few lines below, because the task's onPreExecute uses
        // it to show the progress dialog.
        utils = new Utils(getActivity());

        searchList = new ArrayList<FileDetails>();

        mTextView = (TextView) view.findViewById(R.id.text_no_file);
        mEditText = (EditText) view.findViewById(R.id.search_box);

        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/PTC55F.ttf");
        mEditText.setTypeface(typeface);
        mTextView.setTypeface(typeface);

        mListView = (ExpandableListView) view.findViewById(R.id.listview_fragment_home);

        /**
         * Recovering SharedPreferences from memory
         */
        soloPreference = new SoloPreference(getActivity());
        // This runs on every view creation, including after rotation. Only while the opened status
        // is false does it pay for a full storage scan.
        if (!soloPreference.getOpenedStatus()) {
            onRefresh();
        } else {
            onSharedPreference(soloPreference.getStorageStatus());
        }

        /**
         * Google AdView
         */
        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // A missing D_STATUS reads as 0, so the banner stays visible unless the flag is exactly 1.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("donate_db", Context.MODE_PRIVATE);
        int dStatus = sharedPreferences.getInt("D_STATUS", 0);
        if (dStatus == 1) {
            mAdView.setVisibility(View.GONE);
        } else {
            mAdView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        System.out.println(getActivity() + "  onCreateView");

        return view;
    }

    /**
     * Receives either a fresh scan result or the stored map. For a non-empty map it marks the
     * opened status, so later view creations skip scanning. For an empty map it stores it without
     * marking, so the next view creation scans again. A null map would fail at size().
     */
    private void onSharedPreference(final TreeMap<String, List<FileDetails>> result) {

        if (result.size() > 0) {
            // Map SharedPreferences

            soloPreference.setOpenedStatus();
            // Saving here means the next view creation shows this exact grouping without
            // rescanning.
            soloPreference.setStorageStatus(result);

            mTextView.setVisibility(View.GONE);
            mEditText.setVisibility(View.VISIBLE);

            // Declared final so the search watcher and the click handler below can both capture
            // this adapter instance.
            final DateWiseListAdapter mDateWiseListAdapter = new DateWiseListAdapter(getActivity(),
                    result);

            mListView.setAdapter(mDateWiseListAdapter);

            /**
             * Search box handling: the watcher of an earlier scan's adapter is replaced
             */
            mEditText.removeTextChangedListener(mSearchWatcher);
            mEditText.addTextChangedListener(mSearchWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(final CharSequence s, int start, int before,
                                          int count) {

                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            // Passes the whole current text of the box, not just the changed
                            // characters.
                            mDateWiseListAdapter.filterData(s.toString());
                        }
                    });

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // Dismisses any keyboard left open once the list is bound.
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);

            mListView.setFocusable(false);
            mListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

            mDateWiseListAdapter.notifyDataSetChanged();

            mListView.setOnChildClickListener(new OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                            int childPosition, long id) {


                    // The click time is taken fresh for each click. The dd-MMM-yyyy pattern yields
                    // day, short month name and four-digit year in the default locale.
                    Calendar c = Calendar.getInstance();
                    System.out.println("Current time => " + c.getTime());

                    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
                    String formattedDate = df.format(c.getTime());

                    DatabaseAdapter mDatabaseAdapter = new DatabaseAdapter(getActivity());
                    // keySet().toArray() follows the TreeMap's ascending key order, so
                    // groupPosition picks the label at that rank. The lookup relies on the adapter
                    // listing groups in that same order.
                    mDatabaseAdapter.insertData(result.get((result.keySet().toArray())[groupPosition]).get(childPosition).getFilename(), result.get((result.keySet().toArray())[groupPosition]).get(childPosition).getPath(), result.get((result.keySet().toArray())[groupPosition]).get(childPosition).getSize(), formattedDate);
                    mDatabaseAdapter.close();

                    // The absolute path is parsed as-is, so the Uri has no scheme. This Uri is
                    // what every branch below hands to MuPDFActivity.
                    final Uri uri = Uri.parse(result.get((result.keySet().toArray())[groupPosition]).get(childPosition).getPath());

                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("donate_db", Context.MODE_PRIVATE);
                    int dStatus = sharedPreferences.getInt("D_STATUS", 0);
                    // Only the value 0 goes down the ad path. Any other stored value opens the
                    // file directly.
                    if (dStatus == 0) {

                        // Offline devices skip the interstitial entirely and open the file at
                        // once.
                        if (Device.isConnectedToInternet(getActivity())) {

                            // When the ad is already loaded it is shown at once, and the listener
                            // set just after still catches onAdClosed to open the file. A shown ad
                            // is used up and a failed load leaves none, so otherwise a new one is
                            // requested: onAdLoaded shows it, and a failed load opens the file
                            // directly.
                            if (mInterstitialAdLoad.isLoaded()) {
                                mInterstitialAdLoad.show();
                            } else {
                                mInterstitialAdLoad.loadAd(new AdRequest.Builder().build());
                            }

                            // Each click replaces the listener, so its callbacks open only the Uri
                            // captured by the most recent click.
                            mInterstitialAdLoad.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    mInterstitialAdLoad.show();
                                }

                                @Override
                                public void onAdClosed() {

                                    // The file opens only after the user dismisses the ad.
                                    Intent intent = new Intent(getActivity(), MuPDFActivity.class);
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(uri);
                                    startActivity(intent);

                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    // Code to be executed when an ad request fails.
                                    super.onAdFailedToLoad(errorCode);

                                    // A failed ad request still opens the file, so the click is
                                    // not lost.
                                    Intent intent = new Intent(getActivity(), MuPDFActivity.class);
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(uri);
                                    startActivity(intent);

                                }
                            });
                        } else {
                            Intent intent = new Intent(getActivity(), MuPDFActivity.class);
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            startActivity(intent);
                        }

                    } else {
                        Intent intent = new Intent(getActivity(), MuPDFActivity.class);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        startActivity(intent);
                    }

                    // Returning true marks the child click as handled.
                    return true;
                }
            });

        } else {
            soloPreference.setStorageStatus(result);

            mTextView.setVisibility(View.VISIBLE);
            mEditText.setVisibility(View.GONE);
        }
    }

    /**
     * start the asynctask to refresh
     */
    public void onRefresh() {
        // A new task is created on each refresh, because an AsyncTask instance can be executed
        // only once.
        ScanSDCardTask scanSDCardTask = new ScanSDCardTask();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // From Honeycomb on, plain execute() runs tasks one at a time. The thread pool lets
            // this long scan run without waiting behind other tasks.
            scanSDCardTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            scanSDCardTask.execute();
        }
    }

    /**
     * Handling background task to search recursively for .pdf files in device
     */
    private class ScanSDCardTask extends AsyncTask<Void, Void, TreeMap<String, List<FileDetails>>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            /**
             * show progress dialog
             */
            utils.showProgressDialog("Please wait, while fetching files...", null);

        }

        @Override
        protected TreeMap<String, List<FileDetails>> doInBackground(Void... params) {

            // This is a recursive walk over the whole external storage root, keeping names that
            // end in .pdf. The iterator advances the walk as hasNext is called.
            Iterator<File> pdfFiles = FileUtils.iterateFiles(
                    Environment.getExternalStorageDirectory(), new String[]{"pdf"}, true);

            // Keys are the label strings, so groups sort by text rather than by time. For example,
            // a label starting "Added 10" sorts before one starting "Added 2", because '1' comes
            // before '2'.
            TreeMap<String, List<FileDetails>> mFileDetails = new TreeMap<String, List<FileDetails>>();

            while (pdfFiles.hasNext()) {

                File file = pdfFiles.next();

                // Files whose modification times give the same relative label land in the same
                // group.
                String lastModDate = "Added "
                        + DateUtils.getRelativeTimeSpanString(getActivity(), file.lastModified(),
                        true);

                // The size is turned into display text here, so the map carries only strings ready
                // to show.
                FileDetails mInnerFileDetails = new FileDetails(file.getAbsolutePath(),
                        file.getName(), readableFileSize(file.length()), lastModDate);

                List<FileDetails> inner_details = new ArrayList<FileDetails>();
                inner_details.add(mInnerFileDetails);

                /**
                 * TreeMap will return always a sorted Map
                 */
                if (mFileDetails.containsKey(lastModDate)) {

                    // For a label already present, the file is appended to the existing group, and
                    // the new single-item list is dropped.
                    List<FileDetails> listCurrent = mFileDetails.get(lastModDate);

                    listCurrent.add(mInnerFileDetails);

                } else {

                    mFileDetails.put(lastModDate, inner_details);
                }

            }

            return mFileDetails;
        }

        @Override
        protected void onPostExecute(TreeMap<String, List<FileDetails>> result) {

            // dismiss progress dialog
            utils.progressDialogDismiss();


            // Logs the whole grouped map as JSON before it is shown.
            System.out.println(new Gson().toJson(result));

            // onPostExecute runs on the UI thread, so the list can be bound directly from here.
            onSharedPreference(result);
        }

    }

    /**
     * List file size scale
     */
    public static String readableFileSize(long size) {
        // The check returns "0" with no unit. It also keeps log10 below from seeing zero or a
        // negative value.
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // This is floor(log10(size) / log10(1024)). For 1536 bytes it is floor(3.186 / 3.010) = 1,
        // giving KB. For 1023 bytes it is 0, giving B.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // "#,##0.#" groups thousands and keeps at most one decimal, so 1536 / 1024 = 1.5 becomes
        // "1.5 KB", and 1023 bytes becomes "1,023 B".
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " "
                + units[digitGroups];
    }

}// Ends Home.java
