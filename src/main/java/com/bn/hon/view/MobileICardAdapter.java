/*
 * List adapter that shows MobileICardItem entries, each row with the item name in 20-sized text
 * and an image taken from the item's resource ID. It extends BaseAdapter directly and keeps its
 * own list. getView inflates a row once, caches its two views in a MobileMenuListAdapterHolder
 * tag, and rebinds them on reuse. changeList swaps in a new list and asks the list view to redraw.
 */
package com.bn.hon.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bn.hon.collection.MobileICardItem;
import com.bn.honjayCCA.R;

import java.util.ArrayList;
import java.util.List;

public class MobileICardAdapter extends BaseAdapter {
    private Context context;

    private List<MobileICardItem> mobileMenuList;

    /**
     * From the context this adapter was built with.
     */
    private LayoutInflater inflater = null;

    private int textSize = 20;


    public MobileICardAdapter(Context context, List<MobileICardItem> mobileMenuList) {
        this.context = context;
        this.mobileMenuList = new ArrayList<MobileICardItem>();
        this.mobileMenuList = mobileMenuList;

        // Fetched once here and reused by every getView call.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Caches a row's name text and image, so a recycled row skips findViewById.
     */
    public class MobileMenuListAdapterHolder {

        private TextView itemName;

        private ImageView imgvbg;

        public MobileMenuListAdapterHolder(TextView itemName, ImageView imgvbg) {
            super();
            this.itemName = itemName;
            this.imgvbg = imgvbg;
        }

        public TextView getItemName() {
            return itemName;
        }

        public void setItemName(TextView itemName) {
            this.itemName = itemName;
        }

        public ImageView getImgvbg() {
            return imgvbg;
        }

        public void setImgvbg(ImageView imgvbg) {
            this.imgvbg = imgvbg;
        }


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MobileMenuListAdapterHolder viewHolder;
        MobileICardItem mobileICardItem = mobileMenuList.get(position);

        TextView itemName;

        ImageView imgvbg;

        if (convertView == null) {
            // Inflated without a parent, so layout parameters from the row's root element are not
            // applied.
            convertView = inflater.inflate(R.layout.listitem_icarditem, null);

            itemName = (TextView) convertView.findViewById(R.id.tv_item_name);

            imgvbg = (ImageView) convertView.findViewById(R.id.imgv_item_bg);


            viewHolder = new MobileMenuListAdapterHolder(itemName, imgvbg);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MobileMenuListAdapterHolder) convertView.getTag();

            itemName = viewHolder.getItemName();
            imgvbg = viewHolder.getImgvbg();
        }

        itemName.setText(mobileICardItem.getItemname());
        itemName.setTextSize(textSize);
        // getImgPath must return a drawable resource ID, as setImageResource expects.
        imgvbg.setImageResource(mobileICardItem.getImgPath());

        return convertView;
    }

    public List<MobileICardItem> getAllData() {
        // Returns the adapter's own list object, so changes made through it show up only after
        // notifyDataSetChanged.
        return mobileMenuList;
    }


    @Override
    public int getCount() {

        return mobileMenuList.size();
    }

    @Override
    public MobileICardItem getItem(int position) {
        return mobileMenuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as IDs, so IDs are not stable across changeList.
        return position;
    }


    public void changeList(List<MobileICardItem> attList) {
        // Keeps the caller's list as is; later edits to it change what the adapter shows.
        this.mobileMenuList = attList;
        //Refresh list view.
        notifyDataSetChanged();
    }

}
