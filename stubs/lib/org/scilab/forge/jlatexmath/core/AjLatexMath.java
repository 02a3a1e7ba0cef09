/*
 * Stand-in for AjLatexMath (the Android LaTeX engine behind FlexibleRichTextView), which no
 * registry serves. The renderer is not rebuilt: FlexibleRichTextView's stand-in shows TeX as
 * written, so there are no fonts or glyph tables to load.
 */
package org.scilab.forge.jlatexmath.core;

import android.content.Context;

public final class AjLatexMath {

    private AjLatexMath() {
    }

    public static void init(Context context) {
    }
}
