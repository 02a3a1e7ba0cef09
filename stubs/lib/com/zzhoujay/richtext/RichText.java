/*
 * Stand-in for the RichText library (com.zzhoujay.richtext), which no registry serves: the app only
 * clears its image cache when a page closes. This stand-in renders nothing and keeps no cache, so
 * there is nothing to clear.
 */
package com.zzhoujay.richtext;

public final class RichText {

    private RichText() {
    }

    /** Drops the cached images kept for this tag (an activity or fragment). */
    public static void clear(Object tag) {
    }
}
