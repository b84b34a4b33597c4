/*
 * Widens the area where a view accepts touches by size pixels on each side, by giving its parent a
 * TouchDelegate.
 */
package com.valratec.mobile.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * 扩大控件在父布局中的点击区域
 */
public class DealTouchDelegate {
    public static void expandViewTouchDelegateCom(final View view, final int size) {
        final View parent = (View) view.getParent();
        // A view that has no parent yet is left as it is.
        if (parent == null) {
            return;
        }
        // Posted so the hit rect is read after the pending layout has run.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);
                bounds.top -= size;
                bounds.bottom += size;
                bounds.left -= size;
                bounds.right += size;
                // A parent holds only one delegate, so calling this for a second child replaces
                // the first child's wider area; with size 10, a hit rect of 0,0,40,40 becomes
                // -10,-10,50,50.
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
