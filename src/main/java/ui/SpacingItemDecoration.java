/*
 * Adds horizontal gaps between RecyclerView items without adding space at the outer edges of the
 * first and last items.
 */
package ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public SpacingItemDecoration(int spaceSize, Context context) {
        spacing = spaceSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example with spacing 10: the first item gets 0 left and 5 right, middle items get 5 on
        // each side, and the last gets 5 and 0, so each gap between neighbors totals 10. Odd
        // values lose a pixel to integer division, and a single item uses the first-item case.
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();
        // 首尾项外侧不留间距
        if (position == 0) {
            outRect.left = 0;
            outRect.right = spacing / 2;
        } else {
            if (position == itemCount - 1) {
                outRect.left = spacing / 2;
                outRect.right = 0;
            } else {
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
            }
        }
    }

    private int spacing;
}
