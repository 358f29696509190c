/*
 * Turns a list of hymn numbers into pager pages: page i gets a new DetailsFragment whose arguments
 * carry hymnNumberList.get(i) under "num", and the page count is the list's size.
 */
package rw.mobit.guhimbaza.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import rw.mobit.guhimbaza.fragment.DetailsFragment;

public class DetailsPagerAdapter extends FragmentPagerAdapter {

    private List<Integer> hymnNumberList;

    /**
     * Fragments are managed by the activity's support FragmentManager, and the list is kept by
     * reference rather than copied.
     */
    public DetailsPagerAdapter(FragmentActivity mFragmentActivity, List<Integer> hymnNumberList) {
        super(mFragmentActivity.getSupportFragmentManager());
        this.hymnNumberList = hymnNumberList;
    }

    @Override
    public int getCount() {
        return hymnNumberList.size();
    }

    @Override
    public DetailsFragment getItem(int position) {
        int hymnNumber = hymnNumberList.get(position);
        Bundle mBundle = new Bundle();
        mBundle.putInt("num", hymnNumber);
        DetailsFragment mFragment = new DetailsFragment();
        mFragment.setArguments(mBundle);
        return mFragment;
    }
}
