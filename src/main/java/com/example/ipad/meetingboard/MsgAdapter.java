/*
 * Binds each Msg of the list it was given to a chat row, reusing recycled rows. The list is kept
 * by reference, so the owner adds lines to that list and the view shows them on its next refresh.
 */
package com.example.ipad.meetingboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.ipad.R;

import java.util.ArrayList;

/**
 * Chat lines of the class; the teacher's lines carry a "老师" tag and an orange name.
 */
public class MsgAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Msg> msgs;

    public MsgAdapter(Context context, ArrayList<Msg> msgs) {
        this.context = context;
        this.msgs = msgs;
    }

    @Override
    public int getCount() {
        return msgs.size();
    }

    @Override
    public Object getItem(int position) {
        return msgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when lines are inserted before others.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds the previous line's colour and tag, so every field below is
        // set each time.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_chat_msg, parent, false);
        Msg msg = msgs.get(position);
        TextView name = view.findViewById(R.id.chat_name);
        name.setText(msg.ChatName);
        name.setTextColor(ContextCompat.getColor(context, msg.bTeacherMsg ? R.color.live_teacher_name : R.color.live_chat_name));
        view.findViewById(R.id.chat_teacher_tag).setVisibility(msg.bTeacherMsg ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.chat_msg)).setText(msg.ChatMsg);
        return view;
    }
}
