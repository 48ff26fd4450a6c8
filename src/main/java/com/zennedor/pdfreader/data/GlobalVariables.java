/*
 * Holds one app-wide mutable list of PDFDetails in a static field.
 */
package com.zennedor.pdfreader.data;

import com.dralarel.models.PDFDetails;

import java.util.ArrayList;

public class GlobalVariables {

    public static ArrayList<PDFDetails> RECENT_PDF_LIST = new ArrayList<>();
}
