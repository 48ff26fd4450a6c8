/*
 * Lists PDF files in a flat list with a file-name filter and an add-to-category dialog, storing
 * each category as a JSON string in the "apprater" shared preferences. The list, context, dialog
 * and preferences are static, so all instances share them and the newest constructor call decides
 * which list showAddCategoryDialog and parseJson read. filter rebuilds pdfDetails from the
 * per-instance pdfSearchDetails snapshot. Each row's button calls showAddCategoryDialog with its
 * position; Submit either creates a category record or extends a stored one through parseJson.
 */
package com.dralarel.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralarel.models.CategoryModel;
import com.dralarel.models.FileDetails;
import com.zennedor.pdfreader.R;
import com.zennedor.pdfreader.utils.MultipleAutoComplete;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeListAdapter extends BaseAdapter{

	/**
	 * Holds the caller's list by reference; filter clears and refills it, changing the caller's
	 * list too.
	 */
	static ArrayList<FileDetails> pdfDetails;
	/**
	 * Per-instance snapshot taken in the constructor; filter matches against it, so files added to
	 * the caller's list afterwards are lost on the next filter.
	 */
	ArrayList<FileDetails> pdfSearchDetails;
	/**
	 * Must be an Activity, since getView casts it to one to get a layout inflater.
	 */
	static Context context;
	private static Dialog dialog;
	private static SharedPreferences mPreferences;
	
	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		HomeListAdapter.context = context;
	}

	/**
	 * Overwrites the static list and context used by every instance and by the static dialog code.
	 */
	public HomeListAdapter(Context context,ArrayList<FileDetails> pdfDetails){
		HomeListAdapter.context=context;
		HomeListAdapter.pdfDetails=pdfDetails;
		
		pdfSearchDetails = new ArrayList<FileDetails>();
		pdfSearchDetails.addAll(HomeListAdapter.pdfDetails);
	}
	
	@Override
	public int getCount() {
		return pdfDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return pdfDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			  // Rows are inflated only without a recycled view; the font is loaded once per
			  // inflated row, but applied on every bind.
			  convertView = ((Activity) context)
					  .getLayoutInflater().inflate(R.layout.list_home_custom,
							  parent, false);
			  holder = new ViewHolder();
			  
			  holder.text_filename = (TextView)convertView.findViewById(R.id.text_filename);
			  holder.text_file_size = (TextView)convertView.findViewById(R.id.text_file_size);
			  
			  holder.mtypeface=Typeface.createFromAsset(context.getAssets(), "fonts/myriad.otf");
			  
			  holder.addCategory = (Button)convertView.findViewById(R.id.add_category);
			  
			  convertView.setTag(holder);
			  
		  } else {
			  holder = (ViewHolder) convertView.getTag();
		  }
		holder.text_filename.setTypeface(holder.mtypeface);
		holder.text_file_size.setTypeface(holder.mtypeface);
		
		// Rebound on every bind so a recycled row passes its current position.
		holder.addCategory.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showAddCategoryDialog(HomeListAdapter.getContext(),position);
			}
		});
		
		// Removes every case-sensitive ".pdf", e.g. "a.pdf.pdf" shows as "a".
		holder.text_filename.setText(pdfDetails.get(position).getFilename().replace(".pdf", ""));
		holder.text_file_size.setText(" "+pdfDetails.get(position).getSize());
		return convertView;
	}

	static class ViewHolder{
		TextView text_filename;
		TextView text_file_size;
		Button addCategory;
		Typeface mtypeface;
	}
	
	// Filters the list by file name
		public void filter(String charText) {
			// Both sides are lowercased with the default locale; e.g. "REP" matches "Report.pdf".
			String s = charText.toLowerCase(Locale.getDefault());
			// Matches are added in snapshot order; an empty query restores the whole snapshot.
			pdfDetails.clear();
			if (s.length() == 0) {
				pdfDetails.addAll(pdfSearchDetails);
			} else {
				for (FileDetails mDetails : pdfSearchDetails) {
					if (mDetails.getFilename().toLowerCase(Locale.getDefault())
							.contains(s)) {
						pdfDetails.add(mDetails);
					}
				}
			}
			notifyDataSetChanged();
		}
	
	//Create dialog to add Category
		
		public static void showAddCategoryDialog(Context mContext,int position){
			
			Log.e("Inside", "Dialog");
			// Only the newest dialog is held; Submit and Cancel dismiss whichever dialog this
			// static field points to when clicked.
			dialog = new Dialog(mContext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
			dialog.setContentView(R.layout.add_category_dialog);
			final MultipleAutoComplete mNewName = (MultipleAutoComplete)dialog.findViewById(R.id.category_name);
			
			// Also sets the static preferences that createCategory relies on.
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
			mNewName.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
			
			mSubmit.setOnClickListener(new View.OnClickListener() {
				
				private int length;
				
				@Override
				public void onClick(View v) {
					System.out.println("Submit : "+position+" : "+mNewName.getText().toString());
					// Input of only commas and spaces, e.g. ", ,", reduces to "" and shows the
					// error.
					if(!mNewName.getText().toString().replace(",", "").trim().equals("")){
						if(!mNewName.getText().toString().endsWith(",")){
							// "Work, Books" becomes "Work, Books,", so split gives ["Work", "
							// Books"]; String.split drops the trailing empty string.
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
							// Existing names get this file appended with no duplicate check; other
							// names get a new one-item record.
							if(mPreferences.contains(categories[i])){
								System.out.println("Category Old: "+categories[i]);
								String data = mPreferences.getString(categories[i], "");
								
								JSONObject mJsonObject = parseJson(data,position);
								
								
								SharedPreferences.Editor mEditor = mPreferences.edit();
								
								mEditor.putString(categories[i], mJsonObject.toString());
								// commit writes synchronously, once per category name.
								mEditor.commit();
								
								System.out.println("Old Category :"+categories[i]+" : "+mJsonObject.toString());
								
								
							} else {
								System.out.println("Category New : "+categories[i]);
								JSONObject mJsonObject = new JSONObject();
								
								try {
									
									mJsonObject.put("CategoryName", categories[i]);
									JSONArray mJsonArray = new JSONArray();
									JSONObject mObject = new JSONObject();
									// pdfDetails is read when Submit is pressed, so filtering
									// between opening the dialog and submitting changes which file
									// this position refers to.
									mObject.put("FileName", pdfDetails.get(position).getFilename());
									mObject.put("FilePath", pdfDetails.get(position).getPath());
									mObject.put("FileSize", pdfDetails.get(position).getSize());
									mObject.put("FileDate", pdfDetails.get(position).getLastModified());
									mJsonArray.put(mObject);
									mJsonObject.put("CategoryItem", mJsonArray);
									
									System.out.println("New Category : "+mJsonObject.toString());
									
									SharedPreferences.Editor mEditor = mPreferences.edit();
									
									mEditor.putString(categories[i], mJsonObject.toString());
									mEditor.commit();
									System.out.println("Committed");
									
								} catch (JSONException e) {
									System.out.println("Exception");
									e.printStackTrace();
								}
								
							}
						}
						
						
						// Shown and dismissed once all names are processed, even if a
						// JSONException was caught.
						Toast.makeText(context, "Category Created.", Toast.LENGTH_LONG).show();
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
		
		/**
		 * Builds the same record as Submit's new-category branch; it needs mPreferences, which is
		 * set only by showAddCategoryDialog.
		 */
		private void createCategory(String category,int position){
			System.out.println("Category New : "+category);
			JSONObject mJsonObject = new JSONObject();
			
			try {
				
				mJsonObject.put("CategoryName", category);
				JSONArray mJsonArray = new JSONArray();
				JSONObject mObject = new JSONObject();
				mObject.put("FileName", pdfDetails.get(position).getFilename());
				mObject.put("FilePath", pdfDetails.get(position).getPath());
				mObject.put("FileSize", pdfDetails.get(position).getSize());
				mObject.put("FileDate", pdfDetails.get(position).getLastModified());
				mJsonArray.put(mObject);
				mJsonObject.put("CategoryItem", mJsonArray);
				
				System.out.println("New Category : "+mJsonObject.toString());
				
				SharedPreferences.Editor mEditor = mPreferences.edit();
				
				mEditor.putString(category, mJsonObject.toString());
				mEditor.commit();
				System.out.println("Committed");
				
			} catch (JSONException e) {
				System.out.println("Exception");
				e.printStackTrace();
			}
			
		}
		
		// Appends the selected file to the stored category's items
		private static JSONObject parseJson(String data,int position){
			JSONObject mJsonObject = null;
			try {
				// Unparseable data is caught here, and null is then returned.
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
				
				
				
					// mJsonArray is the array inside mJsonObject, so this item is appended to the
					// returned object.
					JSONObject mObject = new JSONObject();
					mObject.put("FileName", pdfDetails.get(position).getFilename());
					mObject.put("FilePath", pdfDetails.get(position).getPath());
					mObject.put("FileSize", pdfDetails.get(position).getSize());
					mObject.put("FileDate", pdfDetails.get(position).getLastModified());
					mJsonArray.put(mObject);
					
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return mJsonObject;
		}
}
