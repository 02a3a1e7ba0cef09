/*
 * Checks the user-agreement dialog that LoginActivity shows on first use. Before each test, a
 * fresh LoginActivity is built and the main looper is idled so the dialog fragment is added, and
 * it is then found by its tag. The tests cover three paths: agreeing stores USERAGREEMENT and
 * stops the dialog on the next login screen, cancelling finishes the activity, and the text's
 * links start WebViewActivity with a url extra that it loads.
 */
package com.example.ipad.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.example.ipad.AppTest;
import com.example.ipad.MyContext;
import com.example.ipad.R;
import com.example.ipad.dialog.UserAgreementDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class UserAgreementTest extends AppTest {

    private LoginActivity activity;
    private UserAgreementDialogFragment dialog;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The dialog fragment is committed asynchronously, so the looper must idle before the tag
        // lookup finds it.
        shadowOf(Looper.getMainLooper()).idle();
        // "aaa" is the tag LoginActivity uses for the dialog.
        dialog = (UserAgreementDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("aaa");
    }

    @Test
    public void okIsRemembered() {
        dialog.requireView().findViewById(R.id.txtvOk).performClick();
        // Dismissal is also posted, so the looper idles again before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MyContext.getInstance().getSharedPreferences().getBoolean("USERAGREEMENT", false));
        assertFalse(dialog.isAdded());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With the flag stored, a new LoginActivity adds no dialog.
        assertEquals(null, again.getSupportFragmentManager().findFragmentByTag("aaa"));
    }

    @Test
    public void cancelClosesTheApp() {
        // Cancel finishes the activity and stores nothing.
        dialog.requireView().findViewById(R.id.txtvCancle).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(MyContext.getInstance().getSharedPreferences().getBoolean("USERAGREEMENT", false));
    }

    @Test
    public void linksOpenTheDocuments() {
        TextView content = dialog.requireView().findViewById(R.id.txtContent);
        // Spans come back in text order; the first one in the dialog text opens the privacy page.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(content);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("http://web1.app.example/api/privacy.html", privacy.getStringExtra("url"));

        TextView login = activity.findViewById(R.id.user_agreement);
        // The login screen's own agreement text has its own first link, which opens the agreement
        // page.
        ClickableSpan[] loginLinks = ((Spanned) login.getText()).getSpans(0, login.length(), ClickableSpan.class);
        loginLinks[0].onClick(login);
        assertEquals("http://web1.example/api/agreement.html",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        // Feeding the privacy intent to WebViewActivity checks that it loads the url extra into
        // its WebView.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, privacy).setup().get();
        assertEquals("http://web1.app.example/api/privacy.html",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
