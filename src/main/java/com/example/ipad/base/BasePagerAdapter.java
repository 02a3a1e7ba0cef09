/*
 * Pager adapter that inflates one page view per position from getLayoutID, caches it in a
 * SparseArray and reuses it whenever the pager asks for that position again. instantiateItem
 * detaches a cached view from any old parent, re-adds it and calls convert to bind the item;
 * destroyItem only removes the view from the container and keeps it cached.
 */
package com.example.ipad.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class BasePagerAdapter<T> extends PagerAdapter {

    protected Context mContext;
    protected List<T> mData;
    /**
     * Views keyed by position for the adapter's lifetime; entries are never evicted.
     */
    private SparseArray<View> mViews;

    public BasePagerAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.mData = data;
        // The data size is only an initial capacity; a null list fails here.
        mViews = new SparseArray<>(mData.size());
    }

    public void initData(){

    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Pages are the views themselves, since instantiateItem returns the view.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A cached view still attached to a parent must be detached first, because addView rejects
        // a child that already has one.
        if (null != mViews.get(position) && null != mViews.get(position).getParent()) {
            ((ViewGroup) mViews.get(position).getParent()).removeView(mViews.get(position));
        }
        View view = mViews.get(position);
        if (null == view) {
            view = View.inflate(mContext, getLayoutID(), null);
            mViews.put(position, view);
        }
        container.addView(view);
        // convert runs on every instantiation, reused views included, so it must fully rebind the
        // page.
        convert(view, mData.get(position), position);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(mViews.get(position));
    }

    protected abstract int getLayoutID();

    protected abstract void convert(View view, T item, int position);

    public T getItem(int index) {
        return mData.get(index);
    }
}
