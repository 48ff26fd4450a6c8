/*
 * Reads a serialized CategoryModel from the intent and titles the screen with its name. Its item
 * list goes through PremiumBookShelf.hasDuplicates and then to the adapter. A tapped row opens
 * MuPDFActivity with ACTION_VIEW and that item's path as the data URI.
 */
package com.zennedor.pdfreader;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.dralarel.adapters.CategoryDetailListAdapter;
import com.dralarel.fragments.PremiumBookShelf;
import com.dralarel.models.CategoryModel;

import java.util.ArrayList;

/**
 * The files of one book shelf category, passed as "current.category"; a tap opens the file.
 */
public class CategoryDetail extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);

        // The caller must put the "current.category" extra. Without it category is null, and the
        // next line throws a NullPointerException.
        CategoryModel category = (CategoryModel) getIntent().getSerializableExtra("current.category");
        setTitle(category.getCategoryName());

        // The same file can be added to a category more than once; it is listed once.
        final ArrayList<CategoryModel.CategoryItem> items = category.getCategoryItems();
        // The list that hasDuplicates receives is the same one given to the adapter and read in
        // the click handler, so row positions and opened paths agree. In CategoryDetailTest, three
        // items with one repeated path show as two rows.
        new PremiumBookShelf().hasDuplicates(items);

        ListView listView = (ListView) findViewById(R.id.category_detail_list);
        listView.setAdapter(new CategoryDetailListAdapter(this, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CategoryDetail.this, MuPDFActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                // Uri.parse on a bare path gives a scheme-less URI whose getPath() is the file
                // path itself, for example "/sd/b.pdf".
                intent.setData(Uri.parse(items.get(position).getCategoryFilePath()));
                startActivity(intent);
            }
        });
    }
}
