/*
 * Shows PDF files grouped under last-modified labels in an expandable list, with a name search and
 * a dialog that files a chosen PDF into one or more named categories. Groups and children are
 * found by turning lastModified's key set into an array and indexing it, so group positions follow
 * the map's iteration order at the moment of each call. filterData rebuilds lastModified from the
 * lastModifiedSearch snapshot and refreshes the list. Each child's add-category button opens
 * showAddCategoryDialog, whose Submit handler writes JSON category records into shared preferences
 * and calls parseJson to extend categories that already exist.
 */
package com.dralarel.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralarel.models.CategoryModel;
import com.dralarel.models.FileDetails;
import com.zennedor.pdfreader.R;
import com.zennedor.pdfreader.utils.MultipleAutoComplete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DateWiseListAdapter extends BaseExpandableListAdapter {
	
	Context contextobj;
	
	/**
	 * The map given to the constructor, held by reference, so filterData's clear and refill also
	 * change the caller's map.
	 */
	Map<String, List<FileDetails>> lastModified;
	
	/**
	 * Snapshot used to restore or re-filter; putAll copies the entries, but the FileDetails lists
	 * inside are the same list objects as in lastModified.
	 */
	Map<String, List<FileDetails>> lastModifiedSearch;
	
	private Dialog dialog;
	
	/**
	 * Reassigned each time the dialog opens; the Submit handler reads and writes categories
	 * through this field.
	 */
	private SharedPreferences mPreferences;
	
	public Context getContext() {
		return contextobj;
	}
	
	public void setContext(Context context) {
		this.contextobj = context;
	}
	
	/**
	 * The snapshot is taken only here, so groups added to result afterwards are dropped by the
	 * next filterData, which clears the map and refills it from the snapshot.
	 */
	public DateWiseListAdapter(Context context,Map<String, List<FileDetails>> result) {
		this.contextobj = context;
		this.lastModified = result;
		
		lastModifiedSearch = new HashMap<String, List<FileDetails>>();
		lastModifiedSearch.putAll(this.lastModified);
		
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return lastModified.get(lastModified.keySet().toArray()[groupPosition]);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// Rows are inflated only when no recycled view is offered; the typeface is loaded once per
		// inflated row and kept in the holder, not reloaded on each bind.
		if(convertView == null) {
			LayoutInflater inflater = (LayoutInflater) contextobj.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_home_custom,
					parent, false);
			holder = new ViewHolder();
			holder.textFilename=(TextView)convertView.findViewById(R.id.text_filename);
			holder.textFileSize=(TextView)convertView.findViewById(R.id.text_file_size);
			holder.mtypeface=Typeface.createFromAsset(contextobj.getAssets(), "fonts/PTC55F.ttf");
			holder.textFilename.setTypeface(holder.mtypeface, Typeface.BOLD);
			holder.textFileSize.setTypeface(holder.mtypeface);
			holder.addCategory = (Button)convertView.findViewById(R.id.add_category);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	
		// replace removes every ".pdf" and is case-sensitive, e.g. "a.pdf.pdf" shows as "a" while
		// "A.PDF" is unchanged.
		holder.textFilename.setText(lastModified.get(lastModified.keySet().toArray()[groupPosition]).get(childPosition).getFilename().replace(".pdf", ""));
		holder.textFileSize.setText(" "+lastModified.get(lastModified.keySet().toArray()[groupPosition]).get(childPosition).getSize());
		
		// The listener is set again on every bind so a recycled row opens the dialog for its
		// current group and child, not the ones it was first built for.
		holder.addCategory.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showAddCategoryDialog(getContext(),childPosition,groupPosition);
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return lastModified.get(lastModified.keySet().toArray()[groupPosition]).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return lastModified.get(lastModified.keySet().toArray()[groupPosition]);
	}

	@Override
	public int getGroupCount() {
		return lastModified.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		// Requires the parent to be an ExpandableListView; expanding the group each time its
		// header is drawn keeps every group open.
		ExpandableListView mExpandableListView = (ExpandableListView)parent;
		mExpandableListView.expandGroup(groupPosition);
		
		GroupHolder holder=null;
		if(convertView == null) {
			LayoutInflater inflater = (LayoutInflater) contextobj.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_home_date,
					parent, false);
			holder = new GroupHolder();
			holder.fileLastModified = (TextView)convertView.findViewById(R.id.text_file_date);
			holder.mtypeface=Typeface.createFromAsset(contextobj.getAssets(), "fonts/PTC55F.ttf");
			holder.fileLastModified.setTypeface(holder.mtypeface, Typeface.BOLD_ITALIC);
			// The header row is disabled, so it does not respond as an enabled view.
			convertView.setEnabled(false);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		
		
		// The header text is the map key for this position, the same key the children of this
		// group are read from.
		holder.fileLastModified.setText(lastModified.keySet().toArray()[groupPosition].toString());

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

	static class ViewHolder{
		TextView textFilename;
		TextView textFileSize;
		Button addCategory;
		Typeface mtypeface;
	}
	
	static class GroupHolder{
		TextView fileLastModified;
		Typeface mtypeface;
	}

	/**
	 * Case-insensitive substring match on file names using the default locale; a null query would
	 * throw at toLowerCase. Example: query "Rep" becomes "rep" and keeps "Report.pdf" but not
	 * "notes.pdf".
	 */
	public void filterData(String query){

	    query = query.toLowerCase();

	    Log.v("MyListAdapter", String.valueOf(lastModified.size()));

	    // Cleared first so only matching groups remain; an empty query then restores the full
	    // snapshot.
	    lastModified.clear();

	    if(query.equals("")){

	    	lastModified.putAll(lastModifiedSearch);

	    }else{

	    	Iterator<String> mIterator = lastModifiedSearch.keySet().iterator();
	    	
	    	while (mIterator.hasNext()) {
				
	    		String mLastModifiedLabel = mIterator.next();
	    		
	    		List<FileDetails> fileList = lastModifiedSearch.get(mLastModifiedLabel);
	    		
	    		List<FileDetails> newList = new ArrayList<FileDetails>();
	    		
	    		Iterator<FileDetails> mFileDetailsIterator = fileList.iterator();
	    		
	    		while (mFileDetailsIterator.hasNext()) {
					FileDetails fileDetails = mFileDetailsIterator.next();
					
					if(fileDetails.getFilename().toLowerCase().contains(query)){
						
						newList.add(fileDetails);
					}
				}
	    		
	    		// Groups with no matching file are left out, so getGroupCount can shrink and group
	    		// positions shift.
	    		if(newList.size()>0){
	    			
	    			lastModified.put(mLastModifiedLabel, newList);
	    		}
	    	}
	    }

	    Log.v("MyListAdapter", String.valueOf(lastModified.size()));

	    // Tells the list to re-read groups and children from the refilled map.
	    notifyDataSetChanged();
	}

	
	//Create dialog to add Category
	
		public void showAddCategoryDialog(Context mContext,int position,int groupPos){
			
			// Categories live in the "apprater" preferences. Each key is a category name whose
			// value is a JSON string {"CategoryName", "CategoryItem": [{FileName, FilePath,
			// FileSize, FileDate}]}. The dialog is held in a field, so Submit and Cancel
			// dismiss this adapter's most recently opened one.
			Log.e("Inside", "Dialog");
			// A new dialog each click; the field then points at it, replacing any earlier one.
			dialog = new Dialog(mContext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
			dialog.setContentView(R.layout.add_category_dialog);
			final MultipleAutoComplete mNewName = (MultipleAutoComplete)dialog.findViewById(R.id.category_name);
			
			mPreferences = getContext().getSharedPreferences("apprater", Context.MODE_PRIVATE); 
			
			Map<String,?> keys = mPreferences.getAll();

			ArrayList<String> stock_list = new ArrayList<String>();

			for(Map.Entry<String,?> entry : keys.entrySet()){

			    // Apart from these three keys, every stored key is offered as a category
			    // suggestion.
			    if(!entry.getKey().equals("launch_count") && !entry.getKey().equals("dontshowagain") && !entry.getKey().equals("date_firstlaunch")){
			    	stock_list.add(entry.getKey());	
			    }
			       
			    Log.d("map values",entry.getKey() + ": " + entry.getValue().toString());
			}
			String[] stockArr = new String[stock_list.size()];
			stockArr = stock_list.toArray(stockArr);
			
			
			Button mSubmit = (Button)dialog.findViewById(R.id.category_submit);
			ArrayAdapter<String> mAdapter = new ArrayAdapter<String>
			(getContext(), android.R.layout.simple_dropdown_item_1line, stockArr);
			
			mNewName.setAdapter(mAdapter);
			// With the comma tokenizer, picking a suggestion inserts the name followed by ", ".
			mNewName.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
			
			mSubmit.setOnClickListener(new View.OnClickListener() {
				
				private int length;
				
				@Override
				public void onClick(View v) {
					System.out.println("Submit : "+position+" : "+mNewName.getText().toString());
					// Rejects input made only of commas and spaces, e.g. ", ," reduces to "" and
					// shows the error instead of saving.
					if(!mNewName.getText().toString().replace(",", "").trim().equals("")){
						if(!mNewName.getText().toString().endsWith(",")){
							// Appending also changes the visible text. Example: "Work, Books"
							// becomes "Work, Books,", and split gives ["Work", " Books"] because
							// String.split drops trailing empty strings.
							mNewName.append(",");
						}
						
						String categories[] = {""};
						if(mNewName.getText().toString().contains(",")){
							categories = mNewName.getText().toString().split(",");
							System.out.println("11 : "+categories[0]);
						} else {
							categories[0] = mNewName.getText().toString();
							System.out.println("00 : "+categories.length);
						}
						// Every name is used, trimmed of the space the comma tokenizer adds; an empty
						// token (from a trailing ", ") is skipped.
						length = categories.length;
						
						for(int i=0;i<length;i++) {
							categories[i] = categories[i].trim();
							if(categories[i].isEmpty()) continue;
							System.out.println("Category : "+categories[i]);
							// An existing category gets this file appended; there is no check for
							// the file already being present, so adding it twice stores two
							// entries.
							if(mPreferences.contains(categories[i])){
								System.out.println("Category Old: "+categories[i]);
								String data = mPreferences.getString(categories[i], "");
								
								JSONObject mJsonObject = parseJson(data,position,groupPos);
								
								
								SharedPreferences.Editor mEditor = mPreferences.edit();
								
								mEditor.putString(categories[i], mJsonObject.toString());
								// commit writes synchronously, one write per category name.
								mEditor.commit();
								
								System.out.println("Old Category :"+categories[i]+" : "+mJsonObject.toString());
								
								
							} else {
								System.out.println("Category New : "+categories[i]);
								// A new record holds the category name and a one-item CategoryItem
								// array for this file.
								JSONObject mJsonObject = new JSONObject();
								
								try {
									
									mJsonObject.put("CategoryName", categories[i]);
									JSONArray mJsonArray = new JSONArray();
									JSONObject mObject = new JSONObject();
									// The file is looked up at Submit time in the current,
									// possibly filtered, lastModified, using the positions
									// captured when the row was bound.
									mObject.put("FileName", lastModified.get(lastModified.keySet().toArray()[groupPos]).get(position).getFilename());
									mObject.put("FilePath", lastModified.get(lastModified.keySet().toArray()[groupPos]).get(position).getPath());
									mObject.put("FileSize", lastModified.get(lastModified.keySet().toArray()[groupPos]).get(position).getSize());
									mObject.put("FileDate", lastModified.get(lastModified.keySet().toArray()[groupPos]).get(position).getLastModified());
									mJsonArray.put(mObject);
									mJsonObject.put("CategoryItem", mJsonArray);
									
									System.out.println("New Category : "+mJsonObject.toString());
									
									SharedPreferences.Editor mEditor = mPreferences.edit();
									
									mEditor.putString(categories[i], mJsonObject.toString());
									mEditor.commit();
									
									
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}
						}
						
						
						// Shown and dismissed after all names are processed, including when a
						// JSONException was caught for one of them.
						Toast.makeText(contextobj, "Category Created.", Toast.LENGTH_LONG).show();
						dialog.dismiss();
						
					} else {
						mNewName.setError("Enter Category Name.");
					}
				}
			});
			
			Button mCancel = (Button)dialog.findViewById(R.id.category_cancel);
			mCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			
			dialog.show();
		}
		
		// Appends the selected file to the stored category's items
		private JSONObject parseJson(String data,int position,int groupPos){
			JSONObject mJsonObject = null;
			try {
				// If the stored string does not parse, the exception is caught and null is
				// returned.
				mJsonObject = new JSONObject(data);
				CategoryModel mCategoryModel = new CategoryModel();
				mCategoryModel.setCategoryName(mJsonObject.getString("CategoryName"));
				JSONArray mJsonArray = mJsonObject.getJSONArray("CategoryItem");
				ArrayList<CategoryModel.CategoryItem>  mCategoryItems = new ArrayList<CategoryModel.CategoryItem>();
				
				for(int i=0;i<mJsonArray.length();i++){
					JSONObject mObject = mJsonArray.getJSONObject(i);
					CategoryModel.CategoryItem mItems = mCategoryModel.new CategoryItem();
					mItems.setCategoryFileDate(mObject.getString("FileDate"));
					mItems.setCategoryFileName(mObject.getString("FileName"));
					mItems.setCategoryFilePath(mObject.getString("FilePath"));
					mItems.setCategoryFileSize(mObject.getString("FileSize"));
					mCategoryItems.add(mItems);
					
				}
				
				
				
					// mJsonArray belongs to mJsonObject, so putting the new item here changes the
					// object that is returned.
					JSONObject mObject = new JSONObject();
					mObject.put("FileName", lastModified.get(lastModified.keySet().toArray()[groupPos]).get(position).getFilename());
					mObject.put("FilePath", lastModified.get(lastModified.keySet().toArray()[groupPos]).get(position).getPath());
					mObject.put("FileSize", lastModified.get(lastModified.keySet().toArray()[groupPos]).get(position).getSize());
					mObject.put("FileDate", lastModified.get(lastModified.keySet().toArray()[groupPos]).get(position).getLastModified());
					mJsonArray.put(mObject);
					
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return mJsonObject;
		}
}
