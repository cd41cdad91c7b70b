/*
 * RecyclerView decoration that paints a line drawable beneath each attached child, after the
 * children themselves are drawn. The constructor loads the drawable once and onDrawOver reuses
 * that one instance, moving its bounds for each child before drawing.
 */
package net.prilenor.payload.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.prilenor.payload.R;

public class HorizontalDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public HorizontalDividerDecoration(Context context) {
        divider = context.getResources().getDrawable(R.drawable.horizontal_line);
    }

    /**
     * The line spans the parent's width inside its left and right padding; its top sits below the
     * child's bottom margin and its height is the drawable's intrinsic height.
     */
    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + 0;
        int right = parent.getWidth() - parent.getPaddingRight() + 0;

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
