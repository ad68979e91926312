package com.lanleto;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.android.controller.ContentProviderController;

/** A phone content provider for tests: every query answers the same table of the given columns and rows. */
public class RowsProvider extends ContentProvider {
	private final String[] columns;
	/**
	 * Kept as given, without copying. Each row must have as many entries as there are columns.
	 */
	private final Object[][] rows;

	private RowsProvider(String[] columns, Object[][] rows) {
		this.columns = columns;
		this.rows = rows;
	}

	/** Puts a provider answering with these rows under the given authority. */
	public static void serve(String authority, String[] columns, Object[]... rows) {
		// Robolectric registers it under the authority, so resolver queries there reach this
		// provider.
		ContentProviderController.of(new RowsProvider(columns, rows)).create(authority);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// A fresh cursor for each query. Projection, selection and sort order have no effect on
		// it.
		MatrixCursor cursor = new MatrixCursor(columns);
		for (Object[] row : rows) {
			// addRow throws IllegalArgumentException when a row's length differs from the column
			// count.
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
