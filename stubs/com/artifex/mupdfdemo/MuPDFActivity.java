/*
 * Stand-in for the MuPDF viewer activity: the PDF renderer is not rebuilt here. It shows the path
 * of the file it was asked to open.
 */
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MuPDFActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView path = new TextView(this);
        path.setText(getIntent().getData().getPath());
        setContentView(path);
    }
}
