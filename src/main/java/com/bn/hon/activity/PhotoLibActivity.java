/*
 * Shows the device's external-storage images in a grid for selection. initData queries MediaStore
 * for each image's id and file path, newest id first, and skips files that are missing or empty.
 * It builds thumbIds and arrPath as parallel lists, then gives ImageAdapter a boolean selection
 * array of the same length. The back button returns RESULT_OK and finishes.
 */
package com.bn.hon.activity;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bn.hon.view.ImageAdapter;
import com.bn.honjayCCA.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 圖片新增入口
 */
public class PhotoLibActivity extends BasicActivity {

	private ImageButton btn_photoLib_back;
	private Button btn_photoLib_select;
	private GridView gv_photoLib_photo;
	private TextView tv_photoLib_count;
	public static int selectPictureCountLimit = 5;
	private int picSelectCount = 0;
	/** bitmap whole id data array. */
	private List<String> thumbIds = new ArrayList<String>();
	/** bitmap whole path data array. */
	private List<String> arrPath = new ArrayList<String>();
	// checked array
	private boolean[] thumbnailsselection;
	private ImageAdapter imageAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_lib);

		initComponent();
		initData();
		// 取消新增圖片
		btn_photoLib_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();

			}
		});

		// Only asks the adapter to redraw, so every grid cell rebinds from the adapter's current
		// data.
		gv_photoLib_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.i("ruby", view.getId() + " " + position + " " + id);
				final CheckBox cb = (CheckBox) view.findViewById(R.id.cb_photoItem_checkBox);
				imageAdapter.notifyDataSetChanged();

			}
		});
		btn_photoLib_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	private void initComponent() {
		btn_photoLib_back = (ImageButton) findViewById(R.id.btn_photoLib_back);
		gv_photoLib_photo = (GridView) findViewById(R.id.gv_photoLib_photo);
		btn_photoLib_select = (Button) findViewById(R.id.btn_photoLib_select);
		tv_photoLib_count = (TextView) findViewById(R.id.tv_photoLib_count);

	}

	private void initData() {
		// Set projection to get the image path and its id
		final String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
		// Set order to get the id in descending order
		final String orderBy = MediaStore.Images.Media._ID + " DESC";
		File SDFile = Environment.getExternalStorageDirectory();// sd卡路徑
		Uri.fromFile(SDFile);
		// With no selection clause, every image in the external content URI is returned. Ordering
		// by _ID descending puts the most recently inserted rows first.
		final Cursor imagecursor = getContentResolver()
				.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, orderBy);
		Log.i("ruby", MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath());
		int image_column_index = imagecursor.getColumnIndex(MediaStore.Images.Media._ID);
		int count = imagecursor.getCount();
		int k = 0;
		arrPath.clear();
		thumbIds.clear();
		// k counts only the rows that are kept, so thumbIds and arrPath stay aligned. For example,
		// with four rows where the second file is missing, k ends at 3 and the lists hold rows
		// one, three and four at indexes 0, 1 and 2.
		for (int i = 0; i < count; i++) {
			imagecursor.moveToPosition(i);
			int id = imagecursor.getInt(image_column_index);
			// Return the path to the desired image
			int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
			final String filepath = imagecursor.getString(dataColumnIndex);
			File file = new File(filepath);
			if (!file.exists()) {
				Log.i("ruby", "file not exists");
				continue;
			} else {
				Log.i("ruby", "file length space:" + file.length());
				// Files whose length is 0 are skipped, just like missing ones.
				if (file.length() == 0) {
					Log.i("ruby", "file length is 0:" + file.length());
					continue;
				} else {
					thumbIds.add(k, id + "");
					arrPath.add(k, filepath);
					k++;
				}
			}
		}
		imagecursor.close();
		// Sized after filtering, so each selection index matches the same index in thumbIds and
		// arrPath.
		thumbnailsselection = new boolean[thumbIds.size()];
		imageAdapter = new ImageAdapter(this, thumbIds, thumbnailsselection);
		gv_photoLib_photo.setAdapter(imageAdapter);

	}

	public boolean checkLimitPictureCount() {
		return false;
	}
	
}
