/*
 * Covers the Book Shelf page. Categories live in the "apprater" preferences as one JSON string per
 * key, with CategoryName and a CategoryItem array of FileName, FilePath, FileSize and FileDate.
 * Tests seed them directly or through Home's dialog, then turn the pager to page 1 and read the
 * grid. Checked are sorting and labels, opening CategoryDetail, removal after a long press, and
 * the donate menu item.
 */
package com.zennedor.pdfreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.dralarel.donate.DonateActivity;
import com.dralarel.fragments.PremiumBookShelf;
import com.dralarel.models.CategoryModel;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class BookShelfTest extends AppTest {

    /**
     * With files = 2, the array holds two objects whose paths are /sd/f0.pdf and /sd/f1.pdf. The
     * preference key equals the category name.
     */
    private static void storeCategory(String name, int files) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < files; i++) {
            items.append(i > 0 ? "," : "").append("{\"FileName\":\"f").append(i)
                    .append(".pdf\",\"FilePath\":\"/sd/f").append(i)
                    .append(".pdf\",\"FileSize\":\"1 KB\",\"FileDate\":\"Added today\"}");
        }
        // commit() is synchronous, so the category is stored before the activity starts and reads
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE).edit()
                .putString(name, "{\"CategoryName\":\"" + name + "\",\"CategoryItem\":[" + items + "]}")
                .commit();
    }

    private static GridView turnToShelf(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        // Lets the page-change listener's notifyDataSetChanged and the rebuilt shelf page settle
        // before the grid is looked up.
        idle();
        return (GridView) main.findViewById(R.id.book_shelf);
    }

    @Test
    public void showsCategoriesSortedByNameAndOpensTheTappedOne() {
        storeCategory("work", 2);
        storeCategory("Fun", 1);
        // A non-JSON value and a JSON object without CategoryName share the same preferences. The
        // expected grid holds only Fun and work, so the shelf must skip both.
        RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE).edit()
                .putString("notes", "not a category").putString("Nameless", "{\"CategoryItem\":[]}").commit();
        MainActivity main = start();
        // A pager may mark a page visible before it is attached.
        PremiumBookShelf.newInstance().setUserVisibleHint(true);

        GridView shelf = turnToShelf(main);
        assertEquals("Book Shelf", main.getSupportActionBar().getTitle().toString());
        // Two texts per cell, the name and "N Books" from the item count. "Fun" sorts before
        // "work".
        assertEquals(Arrays.asList("Fun", "1 Books", "work", "2 Books"), texts(shelf));
        // With categories present, the category_text view is gone. The next test sees it VISIBLE
        // when there are none.
        assertEquals(View.GONE, main.findViewById(R.id.category_text).getVisibility());

        // Position 1 is "work" because of the sort. The extra carries the full model, so its item
        // 1 is /sd/f1.pdf.
        shelf.performItemClick(shelf.getChildAt(1), 1, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryDetail.class.getName(), opened.getComponent().getClassName());
        CategoryModel category = (CategoryModel) opened.getSerializableExtra("current.category");
        assertEquals("work", category.getCategoryName());
        assertEquals("/sd/f1.pdf", category.getCategoryItems().get(1).getCategoryFilePath());
    }

    @Test
    public void aCategoryAddedOnHomeShowsWhenTheUserTurnsToTheShelf() throws Exception {
        pdf("Invoice.pdf", 10);
        MainActivity main = start();
        // No category exists yet.
        assertEquals(View.VISIBLE, main.findViewById(R.id.category_text).getVisibility());

        addCategoryButton(main).performClick();
        submitCategory("Work");

        // Passes only because turning to page 1 makes the pager rebuild the shelf, which then
        // re-reads the stored categories.
        assertEquals(Arrays.asList("Work", "1 Books"), texts(turnToShelf(main)));
    }

    @Test
    public void aLongPressAndSubmitRemovesTheCategory() {
        storeCategory("Fun", 1);
        storeCategory("Work", 1);
        MainActivity main = start();
        GridView shelf = turnToShelf(main);

        // The listener is called directly rather than through a touch gesture. Cell 0 is "Fun",
        // which sorts before "Work".
        shelf.getOnItemLongClickListener().onItemLongClick(shelf, shelf.getChildAt(0), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.category_submit).performClick();
        // Lets the removal and the grid refresh run before the texts are read.
        idle();

        assertEquals(Arrays.asList("Work", "1 Books"), texts(shelf));
        SharedPreferences categories = main.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Removal deletes the preference key itself, not just the grid cell.
        assertFalse(categories.contains("Fun"));
        assertTrue(categories.contains("Work"));
    }

    @Test
    public void theMenuOpensTheDonateScreen() {
        MainActivity main = start();
        // clickMenuItem goes through onOptionsItemSelected, which starts DonateActivity for this
        // id.
        shadowOf(main).clickMenuItem(R.id.action_donate);
        assertEquals(DonateActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
