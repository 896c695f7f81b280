// Stand-in for the picker library's centre decoration (com.android.libary.picker, not served): draws two
// lines, of the set colour and width, above and below the centre row of a PickerView.
package com.android.libary.picker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CenterDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final float rowHeight;
    private int margin;

    public CenterDecoration(Context context) {
        rowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics());
        paint.setStrokeWidth(1f);
    }

    public CenterDecoration setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public CenterDecoration setLineWidth(float width) {
        paint.setStrokeWidth(width);
        return this;
    }

    public CenterDecoration setLineColor(int color) {
        paint.setColor(color);
        return this;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (paint.getStrokeWidth() <= 0f) return;
        float top = (parent.getHeight() - rowHeight) / 2f;
        float bottom = top + rowHeight;
        c.drawLine(margin, top, parent.getWidth() - margin, top, paint);
        c.drawLine(margin, bottom, parent.getWidth() - margin, bottom, paint);
    }
}
