/*
 * Stand-in for FlexibleRichTextView (com.daquexian.flexiblerichtextview), which no registry serves:
 * a view that shows the text it is given (LaTeX and code markup as written). Its TeX renderer
 * (AjLatexMath) and code highlighter (CodeProcessor) are not rebuilt.
 */
package com.daquexian.flexiblerichtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FlexibleRichTextView extends TextView {

    public FlexibleRichTextView(Context context) {
        super(context);
    }

    public FlexibleRichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
