/*
 * Keeps a list of ChartUserBean rows keyed by mUserId and binds each row to a name and a frame
 * holding that user's camera SophonSurfaceView. Callers add or replace rows with createDataIfNull
 * and updateData, remove them with removeData, and decide when to refresh through the notify flag.
 * addMySelfView also wires the local camera into the RTC engine and moves that row to the top. It
 * takes its Context from the RecyclerView, so it does nothing until the adapter is attached.
 */
package com.example.ipad.webrtc.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alivc.rtc.AliRtcEngine;
import com.example.ipad.R;
import com.example.ipad.webrtc.bean.ChartUserBean;

import org.webrtc.sdk.SophonSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * The video list of the class: one row per user with a camera, this user's own preview first. A
 * tap hands the row's user to OnItemClickListener; a long press asks for the video's media
 * facts. Rows take their user's surface out of wherever it was shown before.
 */
public class ChartUserAdapter extends BaseRecyclerViewAdapter<ChartUserAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(ChartUserBean item);
    }

    /** Track types: 1001 camera, 1002 screen. */
    public interface OnSubConfigChangeListener {
        void onFlipView(String userId, int trackType, boolean isFlip);

        void onShowVideoInfo(String userId, int trackType);
    }

    private final String selfUserId;
    private final OnItemClickListener clickListener;
    private OnSubConfigChangeListener subListener;
    private final List<ChartUserBean> users = new ArrayList<>();
    private Context context;

    public ChartUserAdapter(String selfUserId, OnItemClickListener clickListener) {
        this.selfUserId = selfUserId;
        this.clickListener = clickListener;
    }

    public void setOnSubConfigChangeListener(OnSubConfigChangeListener listener) {
        subListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
    }

    /** Shows the local camera preview in the first row. */
    public void addMySelfView(AliRtcEngine engine, String uid) {
        if (context == null) return;
        SophonSurfaceView view = new SophonSurfaceView(context);
        // Places this surface above other surface views in the window, so the preview is not
        // hidden behind remote video surfaces.
        view.setZOrderMediaOverlay(true);
        AliRtcEngine.AliVideoCanvas canvas = new AliRtcEngine.AliVideoCanvas();
        canvas.view = view;
        canvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto;
        engine.setLocalViewConfig(canvas, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        // Reusing a bean that is already listed keeps its other fields. Only the id, the localized
        // name and the new surface change.
        ChartUserBean me = createDataIfNull(uid);
        me.mUserId = uid;
        me.mUserName = context.getString(R.string.live_me);
        me.mCameraSurface = view;
        // Removing first moves an existing own row to the top rather than listing it twice.
        users.remove(me);
        users.add(0, me);
        notifyDataSetChanged();
    }

    public void removeMySelfView() {
        // Uses the id given to the constructor, not the uid passed to addMySelfView.
        removeData(selfUserId, true);
    }

    /** The row's bean of this user, or a new one (not yet in the list). */
    public ChartUserBean createDataIfNull(String uid) {
        int index = indexOf(uid);
        // The listed bean itself is returned, so changes made to it show at the next bind. A new
        // bean appears only after updateData.
        if (index >= 0) return users.get(index);
        ChartUserBean bean = new ChartUserBean();
        bean.mUserId = uid;
        return bean;
    }

    /** Adds the user's row or replaces it. */
    public void updateData(ChartUserBean bean, boolean notify) {
        int index = indexOf(bean.mUserId);
        if (index >= 0) {
            // A known user keeps its position and a new one is appended. Passing notify as false
            // lets callers batch several changes under one refresh.
            users.set(index, bean);
        } else {
            users.add(bean);
        }
        if (notify) notifyDataSetChanged();
    }

    public void removeData(String uid, boolean notify) {
        int index = indexOf(uid);
        if (index < 0) return;
        users.remove(index);
        if (notify) notifyDataSetChanged();
    }

    private int indexOf(String uid) {
        for (int i = 0; i < users.size(); i++) {
            // The first match wins. Rows with a null id are never found, and a null uid matches
            // nothing.
            if (users.get(i).mUserId != null && users.get(i).mUserId.equals(uid)) return i;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chart_user, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ChartUserBean bean = users.get(position);
        holder.name.setText(bean.mUserName);
        // Clears whatever surface a recycled holder showed before this row is bound.
        holder.video.removeAllViews();
        SophonSurfaceView surface = bean.mCameraSurface;
        if (surface != null) {
            ViewParent parent = surface.getParent();
            // A view can have only one parent, so the surface is taken out of the row or layout
            // that last showed it before it is added here.
            if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(surface);
            holder.video.addView(surface, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        holder.itemView.setOnClickListener(v -> clickListener.onItemClick(bean));
        holder.itemView.setOnLongClickListener(v -> {
            // Always reports the camera track. Returning true consumes the press, so no click
            // follows.
            if (subListener != null) subListener.onShowVideoInfo(bean.mUserId, 1001);
            return true;
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final FrameLayout video;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            video = itemView.findViewById(R.id.chart_user_video);
            name = itemView.findViewById(R.id.chart_user_name);
        }
    }
}
