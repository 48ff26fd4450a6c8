/*
 * Abstract base for the app tests. Each subclass test runs under Robolectric with AsyncTasks made
 * inline by the @Before method. The helpers write PDF files into the emulated external storage,
 * start MainActivity and drain the main looper, and collect visible texts. They also find Home's
 * add-category button and fill and submit the add-category dialog. Files must be written with
 * pdf() before start(), because what a start shows comes from the storage at that time.
 */
package com.zennedor.pdfreader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zennedor.pdfreader.utils.MultipleAutoComplete;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app from MainActivity, as the launcher does, with PDFs made in the external storage.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void runScansInline() {
        // Without this, scans would stay queued, and start() would return before Home's list is
        // filled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static File pdf(String path, int bytes) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // The content is all zero bytes of the given length. The tests depend only on the path and
        // size. Missing parent directories, as in "docs/Manual.pdf", are created by
        // writeByteArrayToFile.
        FileUtils.writeByteArrayToFile(file, new byte[bytes]);
        return file;
    }

    static MainActivity start() {
        // setup() runs create, start, postCreate, resume and visible, so the views are attached
        // and laid out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of every shown TextView under view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view prunes its whole subtree. A GONE group contributes nothing even if its
        // children are VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The add-category button of Home's first file row. */
    static View addCategoryButton(MainActivity main) {
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.listview_fragment_home);
        // Child 0 is the first date-group header, so child 1 is the first file row under it. This
        // relies on that group being expanded.
        return list.getChildAt(1).findViewById(R.id.add_category);
    }

    /** Types names into the open add-category dialog and submits them. */
    static MultipleAutoComplete submitCategory(String names) {
        // Returns the most recently shown dialog, so this must be called after the click that
        // opens the add-category dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        MultipleAutoComplete field = (MultipleAutoComplete) dialog.findViewById(R.id.category_name);
        // Several names are given comma-separated, such as "Work, Fun". The field is returned so
        // callers can check its error or its suggestion adapter.
        field.setText(names);
        dialog.findViewById(R.id.category_submit).performClick();
        return field;
    }
}
