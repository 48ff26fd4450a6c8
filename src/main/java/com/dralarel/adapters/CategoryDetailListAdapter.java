/*
 * Turns a list of category items into list rows that show each file name without ".pdf" and the
 * file's size. When no recycled view is given, getView inflates a row and stores its two text
 * views and a font from assets in a holder, kept as the view's tag. It then fills those cached
 * views for the requested position. The context must be an Activity, because its layout inflater
 * is used.
 */
package com.dralarel.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralarel.models.CategoryModel;
import com.zennedor.pdfreader.R;

import java.util.ArrayList;

public class CategoryDetailListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is stored as is, not copied, and getCount, getItem and getView all read
     * it.
     */
    ArrayList<CategoryModel.CategoryItem> arrayList;

    public CategoryDetailListAdapter(Context context, ArrayList<CategoryModel.CategoryItem> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The cast throws ClassCastException if the adapter was built with a context that is
            // not an Activity.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.list_category_detail, parent, false);
            holder = new ViewHolder();

            holder.text_filename = (TextView) convertView.findViewById(R.id.text_filename);
            holder.text_file_size = (TextView) convertView.findViewById(R.id.text_file_size);
            // The font is loaded only when a new row view is made; a recycled row reuses the one
            // already in its holder.
            holder.mtypeface = Typeface.createFromAsset(context.getAssets(), "fonts/myriad.otf");

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.text_filename.setTypeface(holder.mtypeface);
        holder.text_file_size.setTypeface(holder.mtypeface);

        // replace removes every ".pdf" in the name, not just a trailing one, and matches case, so
        // "notes.pdf" becomes "notes" while "notes.PDF" is unchanged.
        holder.text_filename.setText((arrayList.get(position).getCategoryFileName().replace(".pdf", "")));
        holder.text_file_size.setText(" " + arrayList.get(position).getCategoryFileSize());
        return convertView;
    }


    static class ViewHolder {
        Typeface mtypeface;
        TextView text_filename;
        TextView text_file_size;
    }
}
