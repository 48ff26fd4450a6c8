package com.zennedor.pdfreader.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

/**
 * The category name field of the add-category dialog: several names, each suggested from the
 * existing categories.
 */
public class MultipleAutoComplete extends MultiAutoCompleteTextView {

    public MultipleAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
