/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry serves: the
 * members the app calls. A RecyclerView adapter over a data list that binds each item with convert().
 * Header views share one row at the top; the empty view is a row shown while the data list is empty;
 * listeners get data positions (the header row not counted); load-more asks its listener when the
 * last item is bound, and asks again only after loadMoreComplete (or setNewData), as the library does;
 * expand inserts an IExpandable's sub items after it and collapse removes them.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.IExpandable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private static final int HEADER_VIEW = 0x10000111;
    private static final int EMPTY_VIEW = 0x10000555;

    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutResId;
    private LinearLayout mHeaderLayout;
    private View mEmptyView;
    private RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private RequestLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnable;
    private boolean mLoading;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    /** The item at a data position, or null outside the list. */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Replaces the list; null gives an empty one. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoading = false;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        int start = mData.size();
        mData.addAll(newData);
        if (start == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(headerCount() + start, newData.size());
        }
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        detach(header);
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void setEnableLoadMore(boolean enable) {
        mLoadMoreEnable = enable;
    }

    /** Ends a load-more request; the next bind of the last item may ask for more again. */
    public void loadMoreComplete() {
        mLoading = false;
    }

    /** The listener is asked for more when the last item is bound while load-more is enabled. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
    }

    /** Expands the IExpandable at an adapter position; returns the number of rows inserted. */
    public int expand(int position) {
        int p = position - headerCount();
        if (p < 0 || p >= mData.size() || !(mData.get(p) instanceof IExpandable)) {
            return 0;
        }
        IExpandable<?> item = (IExpandable<?>) mData.get(p);
        if (item.isExpanded()) {
            return 0;
        }
        List<T> subItems = visibleSubItems(item);
        item.setExpanded(true);
        mData.addAll(p + 1, subItems);
        notifyExpandChange(position, subItems.size(), true);
        return subItems.size();
    }

    /** Collapses the IExpandable at an adapter position; returns the number of rows removed. */
    public int collapse(int position) {
        int p = position - headerCount();
        if (p < 0 || p >= mData.size() || !(mData.get(p) instanceof IExpandable)) {
            return 0;
        }
        IExpandable<?> item = (IExpandable<?>) mData.get(p);
        if (!item.isExpanded()) {
            return 0;
        }
        int count = visibleSubItems(item).size();
        item.setExpanded(false);
        mData.subList(p + 1, p + 1 + count).clear();
        notifyExpandChange(position, count, false);
        return count;
    }

    public void expandAll() {
        for (int p = mData.size() - 1; p >= 0; p--) {
            expand(p + headerCount());
        }
    }

    @Override
    public int getItemCount() {
        return headerCount() + (showEmpty() ? 1 : mData.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return HEADER_VIEW;
        }
        return showEmpty() ? EMPTY_VIEW : getDefItemViewType(position - headerCount());
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == HEADER_VIEW) {
            view = detach(mHeaderLayout);
        } else if (viewType == EMPTY_VIEW) {
            FrameLayout emptyLayout = new FrameLayout(mContext);
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view = emptyLayout;
        } else {
            view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        }
        final K holder = createBaseViewHolder(view);
        holder.adapter = this;
        if (viewType != HEADER_VIEW && viewType != EMPTY_VIEW) {
            // convert may set its own click listener on the row, which then replaces this one
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int at = holder.getAdapterPosition() - headerCount();
                    if (mOnItemClickListener != null && at >= 0 && at < mData.size()) {
                        mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, at);
                    }
                }
            });
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == HEADER_VIEW) {
            return;
        }
        if (type == EMPTY_VIEW) {
            FrameLayout emptyLayout = (FrameLayout) holder.itemView;
            emptyLayout.removeAllViews();
            emptyLayout.addView(detach(mEmptyView));
            return;
        }
        int p = position - headerCount();
        convert(holder, mData.get(p));
        if (mLoadMoreEnable && mLoadMoreListener != null && !mLoading && p == mData.size() - 1) {
            mLoading = true;
            Runnable request = new Runnable() {
                @Override
                public void run() {
                    mLoadMoreListener.onLoadMoreRequested();
                }
            };
            if (mRecyclerView != null) {
                mRecyclerView.post(request);
            } else {
                request.run();
            }
        }
    }

    void onChildClick(View view, int adapterPosition) {
        int at = adapterPosition - headerCount();
        if (mOnItemChildClickListener != null && at >= 0 && at < mData.size()) {
            mOnItemChildClickListener.onItemChildClick(this, view, at);
        }
    }

    private int headerCount() {
        return mHeaderLayout == null ? 0 : 1;
    }

    private boolean showEmpty() {
        return mData.isEmpty() && mEmptyView != null;
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    /** The sub items of an item and, below each expanded one, its own visible sub items. */
    @SuppressWarnings("unchecked")
    private List<T> visibleSubItems(IExpandable<?> item) {
        List<T> out = new ArrayList<>();
        if (item.getSubItems() != null) {
            for (Object sub : item.getSubItems()) {
                out.add((T) sub);
                if (sub instanceof IExpandable && ((IExpandable<?>) sub).isExpanded()) {
                    out.addAll(visibleSubItems((IExpandable<?>) sub));
                }
            }
        }
        return out;
    }

    private void notifyExpandChange(int position, int count, boolean inserted) {
        // expand may run while the list binds a row (an adapter calling expandAll in convert)
        if (mRecyclerView != null && mRecyclerView.isComputingLayout()) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
            return;
        }
        notifyItemChanged(position);
        if (inserted) {
            notifyItemRangeInserted(position + 1, count);
        } else {
            notifyItemRangeRemoved(position + 1, count);
        }
    }
}
