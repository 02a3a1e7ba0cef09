/*
 * Stand-in for the KsgLikeView library (com.kaisengao.likeview.like), which no registry serves:
 * the members the app calls. addFavor floats one of the added pictures up from the bottom and
 * fades it out, then removes it.
 */
package com.kaisengao.likeview.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class KsgLikeView extends FrameLayout {

    private final List<Integer> images = new ArrayList<>();
    private final Random random = new Random();

    public KsgLikeView(Context context) {
        super(context);
    }

    public KsgLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addLikeImages(Integer... resIds) {
        images.addAll(Arrays.asList(resIds));
    }

    public void addFavor() {
        if (images.isEmpty()) return;
        ImageView like = new ImageView(getContext());
        like.setImageResource(images.get(random.nextInt(images.size())));
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        addView(like, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        float rise = getHeight() > size ? getHeight() - size : size * 4;
        like.animate()
                .translationY(-rise)
                .translationX((random.nextFloat() - 0.5f) * size * 2)
                .alpha(0f)
                .setDuration(2000)
                .withEndAction(() -> removeView(like))
                .start();
    }
}
