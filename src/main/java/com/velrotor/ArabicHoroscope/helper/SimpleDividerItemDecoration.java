/*
 * Draws the line_divider drawable just below each visible RecyclerView child, spanning the list's
 * width inside its left and right padding. It is drawn in onDrawOver, so the line paints on top of
 * the children.
 */
package com.velrotor.ArabicHoroscope.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velrotor.ArabicHoroscope.R;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Loaded once in the constructor and reused for every child on every draw.
     */
    private Drawable mDivider;
    public SimpleDividerItemDecoration(Context context) {
        mDivider = ContextCompat.getDrawable(context, R.drawable.line_divider);

    }
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // A child with bottom 200 and bottom margin 8 and a divider with intrinsic height 2
            // gets bounds from 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
