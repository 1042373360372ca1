package com.bn.hon.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class ShowFragmentAdapter extends FragmentStatePagerAdapter {

    private Context context;

    private List<String> list;

    public ShowFragmentAdapter(FragmentManager fm, Context myContext, List<String> myList) {
        super(fm);
        this.context = myContext;
        this.list = myList;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Only a count from 1 to 10 triggers a refresh. The list is never resized, so getCount() still
     * follows the list.
     */
    public void setCount(int count) {
        if (count > 0 && count <= 10) {
            list.size();
            notifyDataSetChanged();
        }
    }

    public void changeList(List<String> attList) {
        this.list = attList;
        //Refresh list view.
        notifyDataSetChanged();
    }

    /** Every held page is built anew after a change, so each shows the path now at its position. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /** The pager calls this for each page it (re)builds, with the path now at that position. */
    @Override
    public Fragment getItem(int position) {

        return ImageDetailFragment.newInstance(list.get(position));
    }

}
