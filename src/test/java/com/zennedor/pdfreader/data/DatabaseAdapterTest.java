/*
 * Robolectric tests of the recent-files DatabaseAdapter and its twin in com.dralarel.adapters, run
 * against the test application. Inserting an existing file name replaces that row, and rows can be
 * deleted one at a time or all at once. A listing holds only the ten newest rows, oldest first.
 * Both adapters read and delete rows in the same table, using the same ids.
 */
package com.zennedor.pdfreader.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dralarel.models.PDFDetails;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseAdapterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void reopeningAPathReplacesItsRowAndRowsCanBeRemoved() {
        DatabaseAdapter recent = new DatabaseAdapter(app);
        recent.insertData("a.pdf", "/sd/a.pdf", "1 KB", "01-Jan-2026");
        recent.insertData("b.pdf", "/sd/b.pdf", "2 KB", "01-Jan-2026");
        // Same name "a.pdf" with a new path: the count stays at 2, so the row is matched by name,
        // and it now sorts after b.pdf as the newest.
        recent.insertData("a.pdf", "/sd/A.pdf", "1 KB", "02-Jan-2026");

        ArrayList<PDFDetails> rows = recent.getAllData();
        assertEquals(2, recent.dbLength());
        assertEquals("/sd/b.pdf", rows.get(0).getFilePath());
        assertEquals("/sd/A.pdf", rows.get(1).getFilePath());
        assertEquals("02-Jan-2026", rows.get(1).getFileDate());

        recent.deleteRecent(rows.get(0).getFileId());
        assertEquals(1, recent.dbLength());
        recent.removeAll();
        assertEquals(0, recent.dbLength());
    }

    @Test
    public void bothAdaptersListTheTenNewestFiles() {
        DatabaseAdapter recent = new DatabaseAdapter(app);
        // i runs 0 to 10, giving 11 rows, so the listing drops 0.pdf and runs from 1.pdf to
        // 10.pdf.
        for (int i = 0; i <= 10; i++) {
            recent.insertData(i + ".pdf", "/sd/" + i + ".pdf", "1 KB", "01-Jan-2026");
        }
        for (ArrayList<PDFDetails> rows : Arrays.asList(recent.getAllData(),
                new com.dralarel.adapters.DatabaseAdapter(app).getAllData())) {
            assertEquals(10, rows.size());
            assertEquals("/sd/1.pdf", rows.get(0).getFilePath());
            assertEquals("/sd/10.pdf", rows.get(9).getFilePath());
        }
    }

    @Test
    public void twinAdapterDeletesFromTheSameTable() {
        DatabaseAdapter recent = new DatabaseAdapter(app);
        recent.insertData("a.pdf", "/sd/a.pdf", "1 KB", "01-Jan-2026");
        com.dralarel.adapters.DatabaseAdapter twin = new com.dralarel.adapters.DatabaseAdapter(app);
        twin.insertData("b.pdf", "/sd/b.pdf", "2 KB", "01-Jan-2026");
        assertEquals(2, twin.getAllData().size());

        // The id comes from one adapter and is deleted through the other, so both share row ids.
        twin.deleteContact(recent.getAllData().get(0).getFileId());
        assertEquals(1, recent.dbLength());
        assertEquals("/sd/b.pdf", recent.getAllData().get(0).getFilePath());
    }
}
