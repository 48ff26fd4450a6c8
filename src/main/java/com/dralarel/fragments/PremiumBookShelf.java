/*
 * Shows the user's saved categories as a grid sorted by name, ignoring case. Each category is a
 * JSON string stored under its own key in the "apprater" SharedPreferences file. Every key except
 * four reserved ones is parsed by parseJson. A tap serializes a copy of the chosen model into an
 * Intent for CategoryDetail. A long press opens a dialog that deletes both the preference key and
 * the grid entry. The action bar title is set from setUserVisibleHint whenever the page becomes
 * visible.
 */
package com.dralarel.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.dralarel.adapters.CategoryListAdapter;
import com.dralarel.models.CategoryModel;
import com.dralarel.models.CategoryModel.CategoryItem;
import com.zennedor.pdfreader.CategoryDetail;
import com.zennedor.pdfreader.R;
import com.zennedor.pdfreader.utils.TypefaceSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PremiumBookShelf extends Fragment {

    private TextView mTextView;
    private CategoryListAdapter mCategoryListAdapter;
    private Dialog dialog;
    /**
     * Static, so it is shared by every instance. It is reassigned on each onCreateView and read
     * later by the remove dialog.
     */
    private static SharedPreferences mPreferences;
    Map<String, ?> keys;
    /**
     * Once sorted, the index in this list is the grid position passed to the click, long-click and
     * remove handlers.
     */
    private ArrayList<CategoryModel> models;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        // The title is set each time the page becomes visible, once the page is attached (the
        // pager may mark it visible before that). The host must be an ActionBarActivity, or the
        // cast throws.
        if (isVisibleToUser && getActivity() != null) {
            Activity mActivity = getActivity();
            ActionBar mActionBar = ((ActionBarActivity) mActivity).getSupportActionBar();
            SpannableString mSpannableString = new SpannableString("Book Shelf");
            mSpannableString.setSpan(new TypefaceSpan(getActivity(), "myriad.otf"), 0, mSpannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mActionBar.setTitle(mSpannableString);
        }
    }

    public static PremiumBookShelf newInstance() {
        return new PremiumBookShelf();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_premium_book_shelf, null);
        GridView mGridView = (GridView) view.findViewById(R.id.book_shelf);
        mTextView = (TextView) view.findViewById(R.id.category_text);

        mPreferences = this.getActivity().getSharedPreferences("apprater", Context.MODE_PRIVATE);
        keys = mPreferences.getAll();
        models = new ArrayList<CategoryModel>();
        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            // getAll returns no null values, so calling toString on each entry is valid here.
            Log.d("map values", entry.getKey() + ": " + entry.getValue().toString());
            // Every key other than these four is parsed as a category, and one that does not parse
            // is left out. Each such key must equal its JSON CategoryName, because removal deletes
            // the preference by that name.
            if (!entry.getKey().equals("launch_count") && !entry.getKey().equals("date_firstlaunch") &&
                    !entry.getKey().equals("dontshowagain") && !entry.getKey().equals("Licensed")) {
                CategoryModel mCategoryModel = parseJson(entry.getValue().toString());
                if (mCategoryModel != null) {
                    models.add(mCategoryModel);
                }
            }
        }
        // The empty-shelf text shows only when no entry parsed into a category.
        if (models.size() > 0) {
            mTextView.setVisibility(View.GONE);
        } else {
            mTextView.setVisibility(View.VISIBLE);
        }
        if (models.size() > 0 && models != null) {
            // Sorting happens before the adapter is created, so grid positions line up with
            // indexes in models.
            Collections.sort(models, new Comparator<CategoryModel>() {
                public int compare(CategoryModel o1, CategoryModel o2) {
                    return o1.getCategoryName().compareToIgnoreCase(o2.getCategoryName());
                }
            });
            mCategoryListAdapter = new CategoryListAdapter(getActivity(), models);
            mGridView.setAdapter(mCategoryListAdapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                    // The copy takes only the name, number and items, and putSerializable requires
                    // CategoryModel to be Serializable.
                    CategoryModel mCategoryModel = new CategoryModel();
                    mCategoryModel.setCategoryItems(models.get(position).getCategoryItems());
                    mCategoryModel.setCategoryName(models.get(position).getCategoryName());
                    mCategoryModel.setCategoryNumber(models.get(position).getCategoryNumber());

                    Bundle mBundle = new Bundle();
                    // CategoryDetail must read the model back under this same key.
                    mBundle.putSerializable("current.category", mCategoryModel);

                    Intent intent = new Intent(getActivity(), CategoryDetail.class);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
            });

            mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                    showRemoveCategoryDialog(getActivity(), position);

                    // consume the long press so the item click does not also open the category
                    return true;
                }
            });
        }

        return view;
    }

    /**
     * position indexes the sorted models list. The dialog is kept in a field so onDestroyView can
     * dismiss it.
     */
    public void showRemoveCategoryDialog(Context mContext, final int position) {

        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the dialog layout's own shape show without a
        // default frame around it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.remove_category_dialog);

        TextView mTextView = (TextView) dialog.findViewById(R.id.category_header);
        mTextView.setText("Are you Sure you want to remove the category " + models.get(position).getCategoryName() + "?");

        Button mSubmit = (Button) dialog.findViewById(R.id.category_submit);
        mSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                SharedPreferences.Editor mEditor = mPreferences.edit();
                // The name is read before models.remove. After the removal, position would point
                // at the next category.
                mEditor.remove(models.get(position).getCategoryName());
                models.remove(position);
                // commit writes the removal synchronously, so the key is gone the next time this
                // view is built.
                mEditor.commit();
                // Both calls make the grid redraw from its adapter after the list has shrunk.
                mCategoryListAdapter.notifyDataSetChanged();
                mCategoryListAdapter.notifyDataSetInvalidated();

            }
        });

        Button mCancel = (Button) dialog.findViewById(R.id.category_cancel);
        mCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Expects {"CategoryName": ..., "CategoryItem": [{"FileDate", "FileName", "FilePath",
     * "FileSize"}]}. Unparsable text, or a missing field, returns null.
     */
    private static CategoryModel parseJson(String mJson) {

        CategoryModel mCategoryModel = null;

        try {
            // JSONObject throws on unparsable text, and getString or getJSONArray throw on a
            // missing key. Both cases land in the catch block.
            JSONObject mJsonObject = new JSONObject(mJson);
            mCategoryModel = new CategoryModel();

            mCategoryModel.setCategoryName(mJsonObject.getString("CategoryName"));

            JSONArray mJsonArray = mJsonObject.getJSONArray("CategoryItem");
            ArrayList<CategoryModel.CategoryItem> mCategoryItems = new ArrayList<CategoryItem>();
            // The count is stored as text; for example, an array of 3 items gives "3".
            mCategoryModel.setCategoryNumber(mJsonArray.length() + "");

            for (int i = 0; i < mJsonArray.length(); i++) {

                JSONObject mObject = mJsonArray.getJSONObject(i);
                // CategoryItem is an inner class, so each item is created through the model that
                // will own it.
                CategoryItem mItems = mCategoryModel.new CategoryItem();
                mItems.setCategoryFileDate(mObject.getString("FileDate"));
                mItems.setCategoryFileName(mObject.getString("FileName"));
                mItems.setCategoryFilePath(mObject.getString("FilePath"));
                mItems.setCategoryFileSize(mObject.getString("FileSize"));

                mCategoryItems.add(mItems);
            }

            mCategoryModel.setCategoryItems(mCategoryItems);

            return mCategoryModel;

        } catch (JSONException e1) {
            e1.printStackTrace();
            // One bad entry yields null, and the caller then leaves that category out instead of
            // failing the whole shelf.
            mCategoryModel = null;
        }

        return mCategoryModel;
    }

    /**
     * Removes from the given list, in place, every item whose file path already appeared earlier,
     * keeping the first. It returns the distinct paths in first-seen order. For paths [a, b, a],
     * the list keeps the first two items and [a, b] is returned.
     */
    public ArrayList<String> hasDuplicates(ArrayList<CategoryItem> mArrayList) {

        ArrayList<String> usedNames = new ArrayList<String>();

        // The explicit iterator allows removal during the loop without a
        // ConcurrentModificationException.
        for (Iterator<CategoryItem> it = mArrayList.iterator(); it.hasNext(); ) {
            CategoryItem name = it.next();
            String mPath = name.getCategoryFilePath();
            // contains scans the whole list, so the total work grows with the square of the item
            // count.
            if (usedNames.contains(mPath))
                it.remove();
            else
                usedNames.add(mPath);
        }

        return usedNames;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // A remove dialog still showing would outlive the screen and leak its window.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroyView();
    }
}
