/*
 * Inflates R.layout.course_comment_fragment and runs ButterKnife.bind on it. No data is loaded, so
 * the view shows only what the layout itself contains.
 */
package com.example.ipad.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.example.ipad.R;

public class CourseCommentFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.course_comment_fragment, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

}
