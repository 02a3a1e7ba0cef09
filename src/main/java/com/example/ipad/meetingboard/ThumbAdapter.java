/*
 * Serves a list of bitmap maps to an adapter-backed view. Each position becomes one ImageView
 * showing the bitmap stored under the key "thumb", and each item id equals its position.
 */
package com.example.ipad.meetingboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;
import java.util.Map;

/**
 * Page thumbnails of the board for the thumbView strip; each item maps "thumb" to its picture.
 */
public class ThumbAdapter extends BaseAdapter {

    private final Context context;
    private final List<Map<String, Bitmap>> thumbs;

    public ThumbAdapter(Context context, List<Map<String, Bitmap>> thumbs) {
        this.context = context;
        this.thumbs = thumbs;
    }

    @Override
    public int getCount() {
        return thumbs.size();
    }

    @Override
    public Object getItem(int position) {
        return thumbs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is an ImageView. Anything else is replaced by a
        // fresh one.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // A map without a "thumb" entry yields null here, which clears the image rather than
        // leaving an earlier picture on a recycled view.
        view.setImageBitmap(thumbs.get(position).get("thumb"));
        return view;
    }
}
