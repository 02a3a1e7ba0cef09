/*
 * Stand-in for MathView (io.github.kexanie.library), which no registry serves: a view that shows
 * its TeX text as plain text (setText/getText of TextView). The MathJax renderer is not rebuilt.
 */
package io.github.kexanie.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MathView extends TextView {

    public MathView(Context context) {
        super(context);
    }

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The MathJax configuration: without the renderer there is nothing to configure. */
    public void config(String config) {
    }
}
