/*
 * Drives HomeListAdapter on its own, in a plain ListView set as the content view, fed with
 * FileDetails for files that are not on disk. Each row shows the name without ".pdf", the size
 * with a leading space, and a "+ Category" button. filter narrows the rows by name, and a row's
 * category dialog stores that row's path under every name given.
 */
package com.zennedor.pdfreader;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ListView;

import com.dralarel.adapters.HomeListAdapter;
import com.dralarel.models.FileDetails;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

public class HomeListAdapterTest extends AppTest {

    @Test
    public void showsFiltersAndAddsAFileToACategory() throws Exception {
        MainActivity main = start();
        ArrayList<FileDetails> files = new ArrayList<>(Arrays.asList(
                new FileDetails("/sd/Invoice.pdf", "Invoice.pdf", "2 KB", "Added today"),
                new FileDetails("/sd/Report.pdf", "Report.pdf", "1 KB", "Added today")));
        HomeListAdapter adapter = new HomeListAdapter(main, files);
        ListView list = new ListView(main);
        list.setAdapter(adapter);
        main.setContentView(list);
        idle();
        // Three texts per row, so two rows give six.
        assertEquals(Arrays.asList("Invoice", " 2 KB", "+ Category", "Report", " 1 KB", "+ Category"),
                texts(list));

        // Lowercase "rep" matches "Report", so matching ignores case.
        adapter.filter("rep");
        idle();
        assertEquals(Arrays.asList("Report", " 1 KB", "+ Category"), texts(list));

        // After filtering, child 0 is the Report row. The categories must therefore get
        // /sd/Report.pdf, not Invoice.
        list.getChildAt(0).findViewById(R.id.add_category).performClick();
        // One submission with two names creates two keys, each holding the file.
        submitCategory("Work, Fun");
        for (String name : new String[]{"Work", "Fun"}) {
            JSONObject category = new JSONObject(main.getSharedPreferences("apprater", Context.MODE_PRIVATE).getString(name, null));
            assertEquals("/sd/Report.pdf", category.getJSONArray("CategoryItem").getJSONObject(0).getString("FilePath"));
        }
    }
}
