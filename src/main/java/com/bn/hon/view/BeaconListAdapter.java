package com.bn.hon.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bn.hon.collection.BeaconInfo;
import com.bn.honjayCCA.R;

import java.util.List;

/**
 * Beacon ListView Adapter: each row shows the beacon's name and whether the last scan found it.
 */
public class BeaconListAdapter extends MyAdapter {
	private Context context;

	public BeaconListAdapter(Context context, List<BeaconInfo> coll) {
		super(context, coll);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BeaconInfo beaconInfo = (BeaconInfo) coll.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.listitem_beacon, parent, false);
			viewHolder = new ViewHolder(
					(TextView) convertView.findViewById(R.id.tv_beacon_name),
					(TextView) convertView.findViewById(R.id.tv_beacon_scanned));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_beacon_name.setText(beaconInfo.getBeaconName());
		if (beaconInfo.isScanned()) {
			viewHolder.tv_beacon_scanned.setText(R.string.beacon_scanned);
		} else {
			viewHolder.tv_beacon_scanned.setText(R.string.beacon_unscanned);
		}
		return convertView;
	}

	public class ViewHolder {
		private TextView tv_beacon_name;
		private TextView tv_beacon_scanned;

		public ViewHolder(TextView tv_beacon_name, TextView tv_beacon_scanned) {
			this.tv_beacon_name = tv_beacon_name;
			this.tv_beacon_scanned = tv_beacon_scanned;
		}
	}

	@Override
	public BeaconInfo getItem(int position) {
		return (BeaconInfo) coll.get(position);
	}

	/**
	 * 改变数据源
	 */
	public void changeList(List<BeaconInfo> attList) {
		this.coll = attList;
		this.notifyDataSetChanged();
	}
}
