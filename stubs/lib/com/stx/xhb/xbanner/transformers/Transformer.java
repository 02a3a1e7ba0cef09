/*
 * Stand-in for XBanner (com.stx.xhb.xbanner), which no registry serves: the page transition of the
 * banner. Default is the ViewPager's own sliding.
 */
package com.stx.xhb.xbanner.transformers;

public enum Transformer {
    Default
}
