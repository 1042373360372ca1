/*
 * Shows a list of ICardFlag entries, each row with its name in 25-sized text and a mark image that
 * is visible only on the selected row. getView binds each row, remembers the row's clickable
 * layout in vgList, and attaches a click handler. The handler hides the mark in all remembered
 * rows, shows it in the clicked one, and records both the position and that entry's flag string.
 * Callers read the choice through getSelectPosition and getIcardflag, and can preset it with the
 * setters.
 */
package com.bn.hon.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bn.hon.collection.ICardFlag;
import com.bn.honjayCCA.R;

import java.util.ArrayList;
import java.util.List;

public class ICardAdapter extends MyAdapter {

    private String sourceClass;
    private int textSize = 25;

    /**
     * -1 means no row is marked; getView compares it with each position.
     */
    private int selectPosition = -1;
    /**
     * Flag string of the last clicked entry; it stays "0" until a click or setIcardflag.
     */
    private String icardflag = "0";

    /**
     * Every row layout handed out so far, so a click can clear the mark in all shown rows without
     * rebinding them.
     */
    protected List<ViewGroup> vgList = new ArrayList<ViewGroup>();

    private Context context;

    public ICardAdapter(Context context, List coll) {
        super(context, coll);
        this.context = context;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ICardFlag icflag = (ICardFlag) coll.get(position);
        final TextView icardtext;

        final ImageView imgv_select;

        View rowview = null;
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            rowview = inflater.inflate(R.layout.listitem_icardflag, parent,
                    false);

            // The inherited layout field is overwritten on every call; the click handler reads its
            // own argument instead, so later calls don't change which row it acts on.
            layout = (ViewGroup) rowview
                    .findViewById(R.id.time_spinnerProcessList);

            icardtext = (TextView) rowview
                    .findViewById(R.id.time_tv_spinnerProcessList);

            imgv_select = (ImageView) rowview
                    .findViewById(R.id.time_imgv_spinnerProcessList);


        } else {

            layout = (ViewGroup) convertView
                    .findViewById(R.id.time_spinnerProcessList);

            icardtext = (TextView) convertView
                    .findViewById(R.id.time_tv_spinnerProcessList);

            imgv_select = (ImageView) convertView.findViewById(R.id.time_imgv_spinnerProcessList);


        }

        //設置icardname

        icardtext.setText(icflag.getIcardname());
        icardtext.setTextSize(textSize);

        if (selectPosition == position) {
            imgv_select.setVisibility(View.VISIBLE);
        } else {
            imgv_select.setVisibility(View.GONE);
        }

        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                for (ViewGroup vg : vgList) {
                    ImageView imgv_select = (ImageView) vg
                            .findViewById(R.id.time_imgv_spinnerProcessList);
                    imgv_select.setVisibility(View.INVISIBLE);
                }

                ImageView imgv_select = (ImageView) arg0
                        .findViewById(R.id.time_imgv_spinnerProcessList);
                imgv_select.setVisibility(View.VISIBLE);

                // Only fields change here; rows bound later read selectPosition in getView, so
                // they show the mark correctly.
                selectPosition = position;

                icardflag = icflag.getIcardflag();

            }
        });


        // Without the check, each rebinding would add the same layout again, and the list would
        // grow with every scroll.
        if (!vgList.contains(layout)) // a recycled row is bound again
            vgList.add(layout);

        // For a recycled row rowview is still null, so the reused convertView is returned.
        if (rowview == null)
            rowview = convertView;

        return rowview;
    }

    public void changeList(List<ICardFlag> attList) {
        this.coll = attList;
        //Refresh list view.
        notifyDataSetChanged();
    }

    @Override
    public ICardFlag getItem(int position) {
        return (ICardFlag) coll.get(position);
    }

    public void setSelectPosition(int selectPosition) {
        // Only stores the value; rows show it after getView runs again, for example after
        // notifyDataSetChanged.
        this.selectPosition = selectPosition;
    }

    public int getSelectPosition() {
        return this.selectPosition;
    }


    public String getIcardflag() {
        return icardflag;
    }


    public void setIcardflag(String icardflag) {
        this.icardflag = icardflag;
    }
}
