/*
 * Registers a content provider under the media store authority, so the photo grid reads a fixed
 * list of image rows. The test then checks which rows the grid shows and that tick state survives
 * rebinding. file writes files of a chosen size in the app's files directory, so rows can point at
 * real, empty or absent files.
 */
package com.bn.hon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import com.bn.hon.AppTestCase;
import com.bn.hon.view.ImageAdapterHolder;
import com.bn.honjayCCA.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

public class PhotoLibActivityTest extends AppTestCase {

	/** The device's image list as the media provider answers it: path and id of each image. */
	public static class Media extends ContentProvider {
		/**
		 * IMAGES is static and shared, so rows added by one test remain for later queries in the
		 * same JVM.
		 */
		static final MatrixCursor IMAGES = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID});

		@Override public boolean onCreate() { return true; }
		/**
		 * Every query gets the same cursor, whatever uri, projection, selection or order is asked
		 * for.
		 */
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return IMAGES; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Writes size zero bytes and returns the path; a size of 0 gives a file that exists but is
	 * empty.
	 */
	private static String file(String name, int size) throws Exception {
		File f = new File(app().getFilesDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(new byte[size]);
		}
		return f.getPath();
	}

	@Test
	public void gridShowsTheDevicesImagesThatHaveContentAndKeepsTheirTicks() throws Exception {
		// Four rows: two 10-byte files, one empty file and one path with no file, with ids in
		// descending order 4, 3, 2, 1.
		Media.IMAGES.addRow(new Object[] {file("b.jpg", 10), 4});
		Media.IMAGES.addRow(new Object[] {file("empty.jpg", 0), 3});
		Media.IMAGES.addRow(new Object[] {new File(app().getFilesDir(), "gone.jpg").getPath(), 2});
		Media.IMAGES.addRow(new Object[] {file("a.jpg", 10), 1});
		Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
		PhotoLibActivity activity = Robolectric.buildActivity(PhotoLibActivity.class).setup().get();
		GridView grid = activity.findViewById(R.id.gv_photoLib_photo);
		// Only b.jpg and a.jpg have content, so 2 of the 4 rows remain: the empty and missing
		// files are dropped.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(2, grid.getChildCount());
		// The activity must close the cursor it queried.
		assertTrue(Media.IMAGES.isClosed());

		// A ticked photo stays ticked when the grid binds its cells again.
		CheckBox first = ((ImageAdapterHolder) grid.getChildAt(0).getTag()).getCb_photoItem_checkBox();
		first.performClick();
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		// Measuring and laying out the grid again at 480x800 makes it bind its cells again; the
		// first box must still be ticked after that, and the item-clicked second must not be.
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 800);
		assertTrue(((ImageAdapterHolder) grid.getChildAt(0).getTag()).getCb_photoItem_checkBox().isChecked());
		assertFalse(((ImageAdapterHolder) grid.getChildAt(1).getTag()).getCb_photoItem_checkBox().isChecked());
	}
}
