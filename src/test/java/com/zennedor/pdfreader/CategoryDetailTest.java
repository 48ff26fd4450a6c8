/*
 * Builds a category in memory, with three items of which two share a path. The category goes to
 * CategoryDetail as the "current.category" extra. The test checks the title, the collapsed row
 * count, the name shown in the first row, and the intent sent to MuPDFActivity for row 1. Nothing
 * is read from storage.
 */
package com.zennedor.pdfreader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.dralarel.models.CategoryModel;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoryDetailTest {

    @Test
    public void listsEachFileOnceAndOpensTheTappedOne() {
        CategoryModel category = new CategoryModel();
        category.setCategoryName("Work");
        ArrayList<CategoryModel.CategoryItem> items = new ArrayList<>();
        for (String path : new String[]{"/sd/mypdf.pdf", "/sd/b.pdf", "/sd/mypdf.pdf"}) {
            // This inner-class creation syntax is required because CategoryItem is not static.
            CategoryModel.CategoryItem item = category.new CategoryItem();
            item.setCategoryFilePath(path);
            // substring(4) drops "/sd/", giving "mypdf.pdf" and "b.pdf". No file date is set.
            item.setCategoryFileName(path.substring(4));
            item.setCategoryFileSize("1 KB");
            items.add(item);
        }
        category.setCategoryItems(items);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryDetail.class)
                .putExtra("current.category", category);

        CategoryDetail detail = Robolectric.buildActivity(CategoryDetail.class, intent).setup().get();

        assertEquals("Work", detail.getTitle().toString());
        ListView list = (ListView) detail.findViewById(R.id.category_detail_list);
        // Three items with two distinct paths give two rows.
        assertEquals(2, list.getAdapter().getCount());
        TextView name = list.getChildAt(0).findViewById(R.id.text_filename);
        // The row shows the file name without its ".pdf" extension.
        assertEquals("mypdf", name.getText().toString());

        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(MuPDFActivity.class.getName(), opened.getComponent().getClassName());
        // The data URI's path is the stored path unchanged, "/sd/b.pdf".
        assertEquals("/sd/b.pdf", opened.getData().getPath());
    }
}
