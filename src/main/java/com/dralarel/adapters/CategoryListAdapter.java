/*
 * Turns category models into grid cells, each with a coloured circle, the category name and a
 * count followed by " Books". getView inflates the cell layout only when no recycled view is
 * given. It caches the colour view, two text views and a font from assets in a holder stored as
 * the view's tag. Cells at positions below 45 take their colour from the fixed list by position.
 * Later cells use a random index drawn once per holder, so a recycled view keeps whatever colour
 * its holder drew.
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
import com.zennedor.pdfreader.utils.CircularDrawable;

import java.util.ArrayList;
import java.util.Random;

public class CategoryListAdapter extends BaseAdapter {

    ArrayList<CategoryModel> models;
    Context context;
    /**
     * Hex colour strings handed to CircularDrawable; only indices 0 to 44 are reached by position,
     * and 0 to 15 by the random fallback.
     */
    String[] colors = new String[]{
            "#D74B4B", "#82C793", "#475F77", "#354B5E", "#427EA5", "#FAD7D1", "#FED630", "#FFFBD1", "#005B42", "#054B97", "#DF0111",
            "#D74B4B", "#475F77", "#354B5E", "#FFFFFF", "#23A38F",  "#D74B4B", "#82C793", "#475F77", "#354B5E", "#427EA5", "#FAD7D1", "#FED630", "#FFFBD1", "#005B42", "#054B97", "#DF0111",
            "#D74B4B", "#475F77", "#354B5E", "#FFFFFF", "#23A38F",  "#D74B4B", "#82C793", "#475F77", "#354B5E", "#427EA5", "#FAD7D1", "#FED630", "#FFFBD1", "#005B42", "#054B97", "#DF0111",
            "#D74B4B", "#475F77", "#354B5E", "#FFFFFF", "#23A38F",  "#D74B4B", "#82C793", "#475F77", "#354B5E", "#427EA5", "#FAD7D1", "#FED630", "#FFFBD1", "#005B42", "#054B97", "#DF0111",
            "#D74B4B", "#475F77", "#354B5E", "#FFFFFF", "#23A38F"
    };

    public CategoryListAdapter(Context context, ArrayList<CategoryModel> models) {
        this.context = context;
        this.models = models;
    }


    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0, so ids cannot tell cells apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // The cast throws ClassCastException if the context is not an Activity.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.grid_category, parent, false);
            holder = new ViewHolder();

            holder.view = convertView.findViewById(R.id.category_color);
            holder.text_category_count = (TextView) convertView.findViewById(R.id.category_count);
            holder.text_category = (TextView) convertView.findViewById(R.id.category_shelf);
            holder.mtypeface = Typeface.createFromAsset(context.getAssets(), "fonts/myriad.otf");

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions 0 to 44 map straight to colors[position]. From 45 on, the index comes from the
        // holder, so position 50 shows whichever of the first 16 colours that holder drew.
        if (position < 45) {
            // A new drawable is built on every bind, recycled views included.
            holder.view.setBackground(new CircularDrawable(colors[position]));
        }else{
            holder.view.setBackground(new CircularDrawable(colors[holder.colorIndex]));
        }

        holder.text_category_count.setTypeface(holder.mtypeface);
        holder.text_category.setTypeface(holder.mtypeface);


        // The count is joined to the text, so a category number of 3 shows as "3 Books".
        holder.text_category_count.setText(models.get(position).getCategoryNumber() + " Books");
        holder.text_category.setText(models.get(position).getCategoryName());

        return convertView;
    }

    /**
     * One holder exists per inflated cell, so the random colour below is fixed for the life of
     * that view, not per position.
     */
    static class ViewHolder {
        Typeface mtypeface;
        TextView text_category;
        TextView text_category_count;
        Random mRandom = new Random();
        /**
         * nextInt(16) yields 0 to 15, and adding 0 leaves that range, so the index stays within
         * the first 16 colours.
         */
        int colorIndex = mRandom.nextInt((15 - 0) + 1) + 0;
        View view;
    }
}
