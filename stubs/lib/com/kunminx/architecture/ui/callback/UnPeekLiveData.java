/*
 * Stand-in for UnPeekLiveData (com.kunminx.arch:unpeek-livedata), whose served versions lack
 * observeInActivity/observeInFragment on this class: a MutableLiveData whose observers get only
 * the values set after they started observing, never one set before ("no peeking" at old events).
 */
package com.kunminx.architecture.ui.callback;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public class UnPeekLiveData<T> extends MutableLiveData<T> {

    private int version;

    public void observeInActivity(@NonNull AppCompatActivity activity, @NonNull Observer<? super T> observer) {
        observeFresh(activity, observer);
    }

    public void observeInFragment(@NonNull Fragment fragment, @NonNull Observer<? super T> observer) {
        observeFresh(fragment.getViewLifecycleOwner(), observer);
    }

    private void observeFresh(LifecycleOwner owner, Observer<? super T> observer) {
        int seen = version;
        observe(owner, new Observer<T>() {
            private int delivered = seen;

            @Override
            public void onChanged(T value) {
                if (version > delivered) {
                    delivered = version;
                    observer.onChanged(value);
                }
            }
        });
    }

    @Override
    public void setValue(T value) {
        version++;
        super.setValue(value);
    }
}
