/*
 * Stand-in for cn.jzvd.JzvdStd, the JiaoZi player with its standard controls (see Jzvd): the
 * thumbnail until the video plays, the title, a play/pause button and a full-screen button.
 */
package cn.jzvd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class JzvdStd extends Jzvd {

    public ImageView thumbImageView;
    public TextView titleTextView;
    /**
     * In this stub the start and full-screen buttons are TextViews showing Chinese labels, whereas
     * the JiaoZi player declares them as ImageViews, so code that sets images on them will not
     * work here.
     */
    public TextView startButton;
    public TextView fullscreenButton;

    public JzvdStd(Context context) {
        this(context, null);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleTextView = text(context);
        addView(titleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.END);
        startButton = text(context);
        startButton.setOnClickListener(v -> {
            if (state == STATE_PLAYING || state == STATE_PAUSE) {
                pauseOrResume();
            } else {
                startVideo();
            }
        });
        fullscreenButton = text(context);
        fullscreenButton.setOnClickListener(v -> {
            if (fullscreen) {
                exitFullscreen();
            } else {
                gotoFullscreen();
            }
        });
        bar.addView(startButton);
        bar.addView(fullscreenButton);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setState(STATE_NORMAL);
    }

    private static TextView text(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(0x55FFFFFF);
        text.setPadding(24, 12, 24, 12);
        return text;
    }

    @Override
    protected void setState(int state) {
        super.setState(state);
        if (thumbImageView == null) {
            return;
        }
        titleTextView.setText(title);
        thumbImageView.setVisibility(state == STATE_PLAYING || state == STATE_PAUSE ? GONE : VISIBLE);
        startButton.setText(state == STATE_PLAYING ? "暂停" : state == STATE_PREPARING ? "加载中"
                : state == STATE_ERROR ? "播放失败，重试" : "播放");
        fullscreenButton.setText(fullscreen ? "退出全屏" : "全屏");
    }
}
