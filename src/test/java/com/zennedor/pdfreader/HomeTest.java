/*
 * Exercises the Home page end to end. The first start scans storage behind a progress dialog, and
 * a later start reuses the stored result. It also covers the no-file state and refresh,
 * case-insensitive search, and opening a tapped file. That open waits for the interstitial when
 * online and unpaid and happens at once otherwise, and it is recorded in DatabaseAdapter. The
 * add-category dialog is covered too: its validation, its storage in "apprater", suggestions, and
 * comma-separated names.
 */
package com.zennedor.pdfreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.MultiAutoCompleteTextView;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.zennedor.pdfreader.data.DatabaseAdapter;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTest {

    @Test
    public void firstStartScansAndGroupsByDateThenLaterStartsReuseTheResult() throws Exception {
        // 2048 bytes shows as " 2 KB". Manual's 1536 bytes shows as " 1.5 KB", and its date 400
        // days back puts it in a second date group. notes.txt is not a PDF and must not appear.
        pdf("Invoice.pdf", 2048);
        pdf("docs/Manual.pdf", 1536).setLastModified(System.currentTimeMillis() - 400L * 24 * 3600 * 1000);
        pdf("notes.txt", 10);

        MainActivity main = start();

        // The latest dialog is a ProgressDialog that is no longer showing, so it was shown for the
        // scan and then dismissed.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        List<String> shown = texts(main.findViewById(R.id.listview_fragment_home));
        // Two headers plus two rows of three texts (name, size, "+ Category") give 8. The headers
        // sit at indexes 0 and 4.
        assertEquals(8, shown.size());
        assertTrue(shown.get(0).startsWith("Added "));
        assertTrue(shown.get(4).startsWith("Added "));
        assertTrue(shown.containsAll(Arrays.asList("Invoice", " 2 KB", "Manual", " 1.5 KB")));

        // This file exists only after the first start. The second start's list matching the first
        // proves it was not rescanned.
        pdf("Later.pdf", 10);
        List<String> again = texts(start().findViewById(R.id.listview_fragment_home));
        assertEquals(shown, again);
    }

    @Test
    public void withNoPdfTheNoFileTextShowsAndRefreshFindsOneAddedSince() throws Exception {
        MainActivity main = start();
        // With no PDF, the no-file text shows and the search box is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.text_no_file).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.search_box).getVisibility());

        pdf("New.pdf", 10);
        // MainActivity leaves this id to Home, which rescans and finds New.pdf.
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.text_no_file).getVisibility());
        assertTrue(texts(main.findViewById(R.id.listview_fragment_home)).contains("New"));
    }

    @Test
    public void searchKeepsMatchingFilesAndClearingRestoresAll() throws Exception {
        pdf("Invoice.pdf", 10);
        pdf("Report.pdf", 10);
        MainActivity main = start();
        EditText search = (EditText) main.findViewById(R.id.search_box);
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.listview_fragment_home);

        // Uppercase "INV" still matches "Invoice".
        search.setText("INV");
        idle();
        assertTrue(texts(list).contains("Invoice"));
        assertFalse(texts(list).contains("Report"));

        // An empty query restores the full list.
        search.setText("");
        idle();
        assertTrue(texts(list).containsAll(Arrays.asList("Invoice", "Report")));
    }

    @Test
    public void tappingAFileRecordsItAndOpensItAfterTheInterstitial() throws Exception {
        File file = pdf("Invoice.pdf", 10);
        MainActivity main = start();
        // The banner shows because no D_STATUS is stored.
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());

        clickFirstFile(main);
        // Online and without a donation, nothing starts at the tap itself. The file opens only
        // once the looper runs, after the interstitial step.
        assertNull(shadowOf(main).getNextStartedActivity());
        idle();
        assertOpened(main, file);
        // The tap is recorded in the recent database, and its first row holds this file's path.
        assertEquals(file.getAbsolutePath(), new DatabaseAdapter(main).getAllData().get(0).getFilePath());

        // A second tap on the same file opens it again.
        clickFirstFile(main);
        idle();
        assertOpened(main, file);
    }

    @Test
    public void offlineTheFileOpensAtOnce() throws Exception {
        File file = pdf("Invoice.pdf", 10);
        MainActivity main = start();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Device.isConnectedToInternet returns false. The file then opens
        // without waiting for the looper.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        clickFirstFile(main);
        assertOpened(main, file);
    }

    @Test
    public void donatedTheBannerHidesAndTheFileOpensAtOnce() throws Exception {
        File file = pdf("Invoice.pdf", 10);
        // The same value SkusFragment writes after a purchase, stored before start.
        RuntimeEnvironment.getApplication().getSharedPreferences("donate_db", Context.MODE_PRIVATE)
                .edit().putInt("D_STATUS", 1).commit();
        MainActivity main = start();
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());

        clickFirstFile(main);
        assertOpened(main, file);
    }

    @Test
    public void aFileRowAddsItsFileToACategoryAndSuggestsExistingOnes() throws Exception {
        File file = pdf("Invoice.pdf", 10);
        MainActivity main = start();
        SharedPreferences categories = main.getSharedPreferences("apprater", Context.MODE_PRIVATE);

        addCategoryButton(main).performClick();
        // An empty name sets the field error and stores nothing.
        assertEquals("Enter Category Name.", submitCategory("").getError().toString());
        assertTrue(categories.getAll().isEmpty());

        addCategoryButton(main).performClick();
        submitCategory("Work");
        JSONObject work = new JSONObject(categories.getString("Work", null));
        assertEquals("Work", work.getString("CategoryName"));
        assertEquals(file.getAbsolutePath(),
                work.getJSONArray("CategoryItem").getJSONObject(0).getString("FilePath"));

        addCategoryButton(main).performClick();
        // The third dialog suggests the existing category once. Submitting "Work" again adds a
        // second entry for the same file, so the count below is 2.
        ListAdapter suggestions = submitCategory("Work").getAdapter();
        assertEquals(1, suggestions.getCount());
        assertEquals("Work", suggestions.getItem(0));
        assertEquals(2, fileCount(categories, "Work"));
    }

    @Test
    public void everyNameGivenGetsTheFileAndAChosenSuggestionAddsToThatCategory() throws Exception {
        pdf("Invoice.pdf", 10);
        MainActivity main = start();
        SharedPreferences categories = main.getSharedPreferences("apprater", Context.MODE_PRIVATE);

        addCategoryButton(main).performClick();
        submitCategory("Work, Fun");
        assertEquals(1, fileCount(categories, "Work"));
        assertEquals(1, fileCount(categories, "Fun"));

        addCategoryButton(main).performClick();
        // terminateToken("Fun") appends the comma separator, as picking a suggestion would. The
        // input therefore ends with a separator and no further name.
        submitCategory("Home, " + new MultiAutoCompleteTextView.CommaTokenizer().terminateToken("Fun"));
        assertEquals(2, fileCount(categories, "Fun"));
        assertEquals(1, fileCount(categories, "Home"));
        // Exactly three keys, so the trailing separator created no empty-named category.
        assertEquals(new HashSet<>(Arrays.asList("Work", "Fun", "Home")), categories.getAll().keySet());
    }

    private static int fileCount(SharedPreferences categories, String name) throws Exception {
        return new JSONObject(categories.getString(name, null)).getJSONArray("CategoryItem").length();
    }

    private static void clickFirstFile(MainActivity main) {
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.listview_fragment_home);
        // Child 1 is the first file row under the first date header.
        list.performItemClick(list.getChildAt(1), 1, 0);
    }

    private static void assertOpened(MainActivity main, File file) {
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MuPDFActivity.class.getName(), opened.getComponent().getClassName());
        // Uri.getPath() on the opened intent gives back the absolute file path unchanged.
        assertEquals(file.getAbsolutePath(), opened.getData().getPath());
    }
}
