/*
 * Shows a list of UrgentFlag names with a checkbox-style image that uses the checked drawable on
 * the selected row and checkbg on all others. Rows are inflated once and their two views cached in
 * a ViewHolder tag. The selection is only a position: compareselection finds it by matching a
 * name, and setSelectPosition sets it directly. Every row picks its drawable from that position
 * whenever getView runs.
 */
package com.bn.hon.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bn.hon.collection.UrgentFlag;
import com.bn.honjayCCA.R;

import java.util.List;

public class UrgentStatusAdapter extends MyAdapter {

    /**
     * Each adapter keeps the inflater of its own context.
     */
    private LayoutInflater inflater = null;

    private int textSize = 20;

    //當前選中item
    private int selectPosition = -1;

    private Context context;

    public UrgentStatusAdapter(Context context, List coll) {
        super(context, coll);
        this.context = context;
        // Fetched once and reused by every getView call.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class ViewHolder {

        private TextView urgentname;

        private ImageView imgv_select;


        public ViewHolder(TextView urgentname, ImageView imgv_select) {
            this.urgentname = urgentname;
            this.imgv_select = imgv_select;
        }


        public TextView getTv_urgentname() {
            return urgentname;
        }

        public void setTv_urgentname(TextView tv_urgentname) {
            this.urgentname = tv_urgentname;
        }

        public ImageView getImgv_select() {
            return imgv_select;
        }

        public void setImgv_select(ImageView imgv_select) {
            this.imgv_select = imgv_select;
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        UrgentFlag urgentFlag = (UrgentFlag) coll.get(position);
        TextView urgentname;
        ImageView imgv_select;

        if (convertView == null) {
            // Inflated without a parent, so layout parameters from the row's root element are not
            // applied.
            convertView = inflater.inflate(R.layout.listitem_urgentflag, null);

            urgentname = (TextView) convertView.findViewById(R.id.tv_urgentname);
            imgv_select = (ImageView) convertView.findViewById(R.id.imgv_select);

            viewHolder = new ViewHolder(urgentname, imgv_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

            urgentname = viewHolder.getTv_urgentname();
            imgv_select = viewHolder.getImgv_select();
        }

        // Both branches set a drawable, so a recycled row never keeps the mark of the row it
        // showed before.
        if (selectPosition == position) {
            imgv_select.setBackgroundResource(R.drawable.checked);
        } else {
            imgv_select.setBackgroundResource(R.drawable.checkbg);
        }

        urgentname.setText(urgentFlag.getUrgentname());
        urgentname.setTextSize(textSize);

        return convertView;
    }

    public void compareselection(List<UrgentFlag> attList, String defstr) {
        this.coll =attList;
        int i = 0;
        for (UrgentFlag urgentFlag : (List<UrgentFlag>) coll) {
            // Matches by name, and the last match wins. With no match the previous selection
            // stays; for names A, B, C and defstr "B", selectPosition becomes 1.
            if (defstr.equals(urgentFlag.getUrgentname())) {
                selectPosition = i;
            }
            i++;
        }

        //Refresh list view.
        notifyDataSetChanged();
    }

    public void changeList(List<UrgentFlag> attList) {
        // Keeps selectPosition as it was, even if the new list orders its entries differently.
        this.coll = attList;
        //Refresh list view.
        notifyDataSetChanged();
    }

    public void setSelectPosition(int selectPosition) {
        // Only stores the value; rows show it after getView runs again, for example after
        // notifyDataSetChanged.
        this.selectPosition = selectPosition;
    }

    public int getSelectPosition() {
        return this.selectPosition;
    }

}
