/*
 * Serves a fixed, prebuilt list of fragments to a ViewPager by position.
 */
package com.qualenor.ydxs.app.main.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cg.baseproject.utils.ListUtils;
import com.qualenor.ydxs.base.BaseFragment;

import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> dataList;

    public MainPagerAdapter(FragmentManager fm, List<BaseFragment> dataList) {
        super(fm);
        this.dataList = dataList;
    }

    @Override
    public int getItemPosition(Object object) {
        // Tells the pager that every page keeps its place, so notifyDataSetChanged never removes
        // or re-creates a page.
        return FragmentPagerAdapter.POSITION_UNCHANGED;
    }

    @Override
    public Fragment getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public int getCount() {
        // Returns 0 when ListUtils.isEmpty reports the list as empty, and the list size otherwise.
        return ListUtils.isEmpty(dataList) ? 0 : dataList.size();
    }
}
