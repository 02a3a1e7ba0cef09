/*
 * Shows a non-cancelable agreement dialog whose body text carries two tappable ranges. Each range
 * opens WebViewActivity with a page address in the "url" extra. onAttach stores the hosting
 * Activity weakly, and the span clicks, the back key and the cancel button all read that
 * reference, so the fragment must be attached before they run. Accepting stores a true
 * USERAGREEMENT flag in the app's shared preferences and dismisses the dialog. Cancelling or
 * pressing back finishes the host activity instead.
 */
package com.example.ipad.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.example.ipad.MyContext;
import com.example.ipad.R;
import com.example.ipad.ui.activity.WebViewActivity;

import java.lang.ref.WeakReference;

/**
 * 用户协议dialog
 *
 */
public class UserAgreementDialogFragment extends AppCompatDialogFragment {
    /**
     * Assigned only in onAttach, and only when the context is an Activity. It is read by both span
     * clicks, the back-key listener and the cancel button.
     */
    WeakReference<Activity>mActivity;
    /**
     * 初始化布局...
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_user_agreement_layout, container, false);
    }
    /**
     * 初始化基础数据...
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With both flags off, tapping outside the dialog or the default back handling cannot
        // close it. Only the buttons and the key listener below end it.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);


        TextView txtvOk = view.findViewById(R.id.txtvOk);
        TextView txtvCancle= view.findViewById(R.id.txtvCancle);
        TextView txt = view.findViewById(R.id.txtContent);
        //服务协议
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Launches WebViewActivity with the agreement page passed under the "url" bundle
                // key.
                Intent intent = new Intent(mActivity.get(), WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://web1.app.example/api/agreement.html");
                intent.putExtras(bundle);
                startActivity(intent);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);//去除下划线
                ds.setColor(Color.TRANSPARENT);//文字颜色
            }
        };
        //隐私政策
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Same launch as the agreement span, but with the privacy page address.
                Intent intent = new Intent(mActivity.get(), WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://web1.app.example/api/privacy.html");
                intent.putExtras(bundle);
                startActivity(intent);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);//去除下划线
                ds.setColor(Color.TRANSPARENT);//文字颜色
            }
        };
        // The spans are laid over a copy of the layout's text, so the offsets below depend on that
        // string's exact wording.
        SpannableStringBuilder spannableString =new SpannableStringBuilder(txt.getText());
        // End offsets are exclusive. The privacy span covers characters 16 to 21 (six characters)
        // and the agreement span covers 23 to 29 (seven). If the text changes, the tappable areas
        // shift, and text shorter than 30 characters makes setSpan throw.
        spannableString.setSpan(privacySpan,16,22, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mediumaquamarine)),16,22, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(agreementSpan,23,30, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mediumaquamarine)),23,30, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        txt.setText(spannableString);

        // Without LinkMovementMethod, taps on the text never reach the ClickableSpan onClick
        // methods.
        txt.setMovementMethod(LinkMovementMethod.getInstance());
        // Stops a tapped link from drawing a highlight background.
        txt.setHighlightColor(Color.TRANSPARENT);

        txt.setText(spannableString);

        // Back is consumed on ACTION_UP and finishes the host activity. The ACTION_DOWN event
        // returns false and goes on to normal handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    if(event.getAction()== KeyEvent.ACTION_UP){
                        Activity mContext=mActivity.get();
                        if (mContext!=null){
                            mContext.finish();
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        // Declining closes the whole host activity, not just the dialog, and no flag is stored.
        txtvCancle.setOnClickListener(v -> {
            MyContext.getInstance().getSharedPreferences();
            Activity mContext=mActivity.get();
            if (mContext!=null){
                mContext.finish();
            }
        });

        txtvOk.setOnClickListener(v -> {
            // apply() saves asynchronously. The dialog is dismissed and the host activity stays
            // open.
            MyContext.getInstance().getSharedPreferences().edit().putBoolean(
                    "USERAGREEMENT",true
            ).apply();
            dismiss();
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // For a context that is not an Activity, mActivity is left unassigned.
        if (context instanceof Activity){
            mActivity=new WeakReference<>((Activity)context);
        }
    }

}
