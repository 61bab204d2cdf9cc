/*
 * Ad slot sizes in dp: content width is the screen width minus 33 dp on each side, and content
 * height is 72% of that width minus 10.
 */
package app.config;

import base.util.ViewUtil;

/**
 * 规定广告位的宽高
 */
public class LayoutConstants {
    public static final int contentWidth = ViewUtil.pxToDp(ViewUtil.screenWidth()) - 33 * 2;

    public static final int contentHeight = (int) (contentWidth * 0.72F) - 10;

    public static final int fullWidth = contentWidth;


    public static final int topMargin = ViewUtil.pxToDp(ViewUtil.statusBarHeightPx);
}
