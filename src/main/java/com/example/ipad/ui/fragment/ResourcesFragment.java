/*
 * A fragment that only inflates the resource_download_fragment layout and binds ButterKnife to it;
 * newInstance creates it with no arguments, and it keeps no state of its own.
 */
package com.example.ipad.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.example.ipad.R;

public class ResourcesFragment extends BaseFragment {

    public static ResourcesFragment newInstance() {
        return new ResourcesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.resource_download_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
