/*
 * The county and district TextViews are the only record of the chosen region. Each tap builds a
 * new dialog over one reused adapter, refilled before every show. The tapped row returns through
 * the owning screen to changeCountiesAndDist, which writes the fields and dismisses the last
 * dialog. R.array.districts must hold one district array per county, in the same order as
 * R.array.counties.
 */
package com.bn.hon.activity;

import android.app.AlertDialog;
import android.content.res.TypedArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.bn.hon.view.CommonSpinnerAdapter;
import com.bn.honjayCCA.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The county and district fields of SearchWithAddrActivity and HistoryLookUpActivity. A tap opens a
 * dialog_sp_bg list of the counties, or of the chosen county's districts, through
 * CommonSpinnerAdapter, which hands the tapped row to the screen's changeCountiesAndDist.
 */
class CountyPicker {
	/**
	 * Fixed-size list from Arrays.asList; SearchWithAddrActivity reads it directly to preselect
	 * the first county.
	 */
	final List<String> counties;
	private final BasicActivity activity;
	private final TextView tv_county;
	private final TextView tv_dist;
	private final CommonSpinnerAdapter spinnerAdapter;
	/**
	 * Only the most recent dialog is kept; each opening replaces it.
	 */
	private AlertDialog dialog;

	CountyPicker(BasicActivity activity, final TextView tv_county, final TextView tv_dist,
			String sourceClass) {
		this.activity = activity;
		this.tv_county = tv_county;
		this.tv_dist = tv_dist;
		counties = Arrays.asList(activity.getResources().getStringArray(R.array.counties));
		spinnerAdapter = new CommonSpinnerAdapter(activity, new ArrayList<String>(), sourceClass);

		tv_county.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				chooseCountiesOrDist(counties, tv_county.getText().toString(), true);
			}
		});

		tv_dist.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String county = tv_county.getText().toString();
				// With no county yet there are no districts to list, so the county is asked first.
				if (county.equals("")) {
					chooseCountiesOrDist(counties, county, true);
				} else {
					chooseCountiesOrDist(getDistricts(county), tv_dist.getText().toString(), false);
				}
			}
		});
	}

	/** County + district, e.g. "台北市大安區"; empty while no county is chosen. */
	String getRegion() {
		return tv_county.getText().toString() + tv_dist.getText().toString();
	}

	/**
	 * The districts of a county: the array at the county's position in R.array.districts.
	 */
	private List<String> getDistricts(String county) {
		TypedArray districts = activity.getResources().obtainTypedArray(R.array.districts);
		// The county's position picks the entry. For example, the third county reads the third
		// array of R.array.districts.
		int resId = districts.getResourceId(counties.indexOf(county), 0);
		districts.recycle();
		return Arrays.asList(activity.getResources().getStringArray(resId));
	}

	private void chooseCountiesOrDist(List<String> list, String selectStr,
			boolean isCountie) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		View dialogView = View.inflate(activity, R.layout.dialog_sp_bg, null);
		TextView dialogSpinner_title = (TextView) dialogView
				.findViewById(R.id.dialogSpinner_title);
		ListView dialogSpinner_list = (ListView) dialogView
				.findViewById(R.id.dialogSpinner_list);

		builder.setView(dialogView);
		dialog = builder.create();
		// Touching outside does not close it; a row tap does, through changeCountiesAndDist.
		dialog.setCanceledOnTouchOutside(false);

		dialogSpinner_title.setText(isCountie ? R.string.choose_county
				: R.string.choose_dist);
		dialogSpinner_list.setAdapter(spinnerAdapter);
		// changeList casts the list to ArrayList, so a copy is handed over.
		spinnerAdapter.changeList(new ArrayList<String>(list), selectStr, isCountie);

		// At most 5 is passed: 12 districts give 5, and 3 give 3.
		activity.setListHight(dialogSpinner_list, Math.min(list.size(), 5));
		// Puts the row two above the adapter's selected position at the top, e.g. 7 puts row 5
		// first.
		dialogSpinner_list.setSelection(spinnerAdapter.getSelectPosition() - 2);
		dialog.show();
	}

	/**
	 * A county also resets the district to that county's first; then the dialog closes.
	 */
	void changeCountiesAndDist(String text, boolean isCountie) {
		if (isCountie) {
			tv_county.setText(text);
			// Every district array needs at least one entry, or get(0) fails.
			tv_dist.setText(getDistricts(text).get(0));
		} else {
			tv_dist.setText(text);
		}
		// Null when SearchWithAddrActivity preselects its first county before any dialog has
		// opened.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
