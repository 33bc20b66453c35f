/*
 * Offers only the XML-inflation constructor, so layouts declare it by class name; code that builds
 * one must also pass attributes.
 */
package com.velvonex.shell.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout of the game screen.
 */
public class MyRelativeLayout extends RelativeLayout {
    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
