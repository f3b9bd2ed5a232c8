package com.lordenor.wxrd.db;

import android.content.ContentValues;
import android.net.Uri;

import java.util.ArrayList;

/**
 * A bean stored as a row of one MyProvider table. DbHelper reads and writes it through these
 * methods.
 */
public interface DbData<T> {
    /**
     * Content uri of the table, one of MyTable.CONTENT_URI_*.
     */
    Uri getUri();

    /**
     * Projection used by getLists.
     */
    String[] getSelection();

    ContentValues getContentValues();

    ArrayList<T> getLists(String selection, String[] selectionArgs, String sortOrder);
}
