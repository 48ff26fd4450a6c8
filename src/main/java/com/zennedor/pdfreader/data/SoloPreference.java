/*
 * Wraps a private SharedPreferences file that stores an opened flag and a Gson JSON snapshot of
 * the PDF map. Writes use commit(), so they finish before the method returns.
 */
package com.zennedor.pdfreader.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralarel.models.FileDetails;

import java.util.List;
import java.util.TreeMap;

public class SoloPreference {

    private static final String PREFERENCE_NAME = "SoloPDFPreference";
    Context mContext;
    private SharedPreferences mSharedPreferences;

    public SoloPreference(Context mContext) {
        this.mContext = mContext;
        mSharedPreferences = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getOpenedStatus() {
        // Returns false until setOpenedStatus has stored true; nothing here sets it back.
        return mSharedPreferences.getBoolean("FIRST_OPEN", false);
    }

    public void setOpenedStatus() {
        SharedPreferences.Editor prefsEditor = mSharedPreferences.edit();
        prefsEditor.putBoolean("FIRST_OPEN", true);
        prefsEditor.commit();
    }

    public void setStorageStatus(TreeMap<String, List<FileDetails>> pdfFiles) {
        SharedPreferences.Editor prefsEditor = mSharedPreferences.edit();
        prefsEditor.remove("StorageStatus");
        prefsEditor.putString("StorageStatus", new Gson().toJson(pdfFiles));
        prefsEditor.commit();
    }

    public TreeMap<String, List<FileDetails>> getStorageStatus() {
        // Before any setStorageStatus call the string is null, and Gson then returns null instead
        // of an empty map. The TypeToken keeps the generic type, so list elements come back as
        // FileDetails.
        String pdfFiles = mSharedPreferences.getString("StorageStatus", null);
        return new Gson().fromJson(pdfFiles, new TypeToken<TreeMap<String, List<FileDetails>>>() {
        }.getType());
    }
}
