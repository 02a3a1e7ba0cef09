/*
 * Stand-in for CodeProcessor (the code-language classifier of the codeview library, used by
 * FlexibleRichTextView), which no registry serves. Code is shown as written, so there is no
 * classifier to train.
 */
package io.github.kbiakov.codeview.classifier;

import android.content.Context;

public final class CodeProcessor {

    private CodeProcessor() {
    }

    public static void init(Context context) {
    }
}
