/*
 * Shows a fixed list of BaseStackView pages in a ViewPager. Each stack view's contentView serves
 * as both the page and its key object.
 */
package com.ld.sdk.account.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.ld.sdk.account.ui.stackview.BaseStackView;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {

    List<BaseStackView> mBaseStackViewList;

    public MyPagerAdapter(List<BaseStackView> baseStackViewList) {
        mBaseStackViewList = baseStackViewList;
    }

    @Override
    public int getCount() {
        return mBaseStackViewList.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseStackView baseStackView = mBaseStackViewList.get(position);
        // The same contentView is used each time this page is shown, so destroyItem must have
        // detached it before it can be added again.
        View view = baseStackView.contentView;
        container.addView( view );
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
