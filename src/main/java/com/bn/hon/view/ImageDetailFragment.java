/*
 * Fragment that shows one image file whose path arrives in its argument bundle. newInstance stores
 * the path and onCreate reads it back. onCreateView inflates the layout and looks up the image
 * view, progress bar and background, and onActivityCreated then loads the file. Loading first
 * decodes the whole file to learn its width and height, then hands the path, those sizes and both
 * views to a BitmapWorkerTask. A missing or undecodable file shows a short download-failure toast
 * instead.
 */
package com.bn.hon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bn.hon.HonApplication;
import com.bn.hon.task.BitmapWorkerTask;
import com.bn.honjayCCA.R;

import java.io.File;
import java.io.IOException;

public class ImageDetailFragment extends Fragment {

	private View view;
	private Context context;
	private DisplayMetrics dm;

	private String path;

	private ImageView imgv_fragmentImage_imageView;

	private ProgressBar pg_fragmentImage_progressBar;

	private RelativeLayout rl_fragmentImage_bg;

	/**
	 * Factory method to generate a new instance of the fragment for the given image path.
	 * @param path
	 */
	public static ImageDetailFragment newInstance(String path) {
		final ImageDetailFragment imageFragment = new ImageDetailFragment();

		final Bundle args = new Bundle();
		// The "path" key must match the one read in onCreate.
		args.putString("path", path);
		imageFragment.setArguments(args);

		return imageFragment;
	}

	/**
	 * Empty constructor, required as per Fragment docs
	 */
	public ImageDetailFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments the path is empty, which loadBitmap treats as a missing file and
		// answers with the failure toast.
		path = getArguments() != null ? getArguments().getString("path") : "";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("ruby", "onCreateView");
		view = inflater.inflate(R.layout.fragment_image, container, false);

		initComponent();
		initServerData();

		rl_fragmentImage_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("ruby","background click");

			}
		});

		return view;
	}

	private void initComponent(){
		// The context comes from the application instance rather than the hosting activity.
		context = HonApplication.getInstance();
		rl_fragmentImage_bg =(RelativeLayout)view.findViewById(R.id.rl_fragmentImage_bg);
		pg_fragmentImage_progressBar = (ProgressBar) view.findViewById(R.id.pg_fragmentImage_progressBar);
		imgv_fragmentImage_imageView = (ImageView) view.findViewById(R.id.imgv_fragmentImage_imageView);
	}

	private void initServerData(){

	}

	private Bitmap bitmap;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.i("ruby", "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		try {
			// Runs after onCreateView, so the image view and progress bar that loadBitmap passes
			// on have already been found.
			loadBitmap();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void loadBitmap() throws IOException {

		File file = new File(path);
		if (file.exists()){
			// decodeFile returns null if the file cannot be decoded, which leads to the toast
			// below.
			bitmap = BitmapFactory.decodeFile(path);
		}else{
			Log.i("ruby","path:"+path+"  檔案不存在");
		}

		if (null != bitmap) {
			// The full-size decode here only supplies the width and height passed to the task,
			// which receives the path again.
			BitmapWorkerTask task = new BitmapWorkerTask(context, imgv_fragmentImage_imageView, pg_fragmentImage_progressBar, bitmap.getWidth(), bitmap.getHeight());
			task.execute(path);
		} else {
			Toast.makeText(context, getString(R.string.download_fail), Toast.LENGTH_SHORT).show();
		}
	}

}
