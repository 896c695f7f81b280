// Stand-in for the picker library's wheel (com.android.libary.picker, not served): a vertical list of rows
// that selects one row and reports it. A row is selected when a scroll comes to rest with it in the
// centre, or when it is tapped (the stand-in has no wheel to spin, so it always takes taps;
// setCanTap, setIsCirculation and setDisallowInterceptTouch are only kept).
// setSelectedPosition moves the selection without reporting it.
package com.android.libary.picker.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PickerView extends RecyclerView implements PickerHost {
    Typeface centerTypeface;
    Typeface outTypeface;
    private int selectedPosition = -1;
    private SelectedListener listener;
    private CenterDecoration centerDecoration;
    private boolean canTap = true;
    private boolean circulation;
    private boolean disallowInterceptTouch;

    public PickerView(@NonNull Context context) {
        this(context, null);
    }

    public PickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, VERTICAL, false));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int state) {
                if (state == SCROLL_STATE_IDLE) {
                    pickCentre();
                }
            }
        });
    }

    public void setAdapter(PickerHost.Adapter<?> adapter) {
        adapter.host = this;
        super.setAdapter(adapter);
    }

    /** Only read once an adapter is set. */
    @NonNull
    @Override
    public PickerHost.Adapter<?> getAdapter() {
        return (PickerHost.Adapter<?>) super.getAdapter();
    }

    public void setIsCirculation(boolean circulation) {
        this.circulation = circulation;
    }

    public void setCanTap(boolean canTap) {
        this.canTap = canTap;
    }

    public void setDisallowInterceptTouch(boolean disallow) {
        this.disallowInterceptTouch = disallow;
    }

    public void setCenterDecoration(CenterDecoration decoration) {
        if (centerDecoration != null) removeItemDecoration(centerDecoration);
        centerDecoration = decoration;
        if (decoration != null) addItemDecoration(decoration);
    }

    public void setCenterTypeface(Typeface typeface) {
        centerTypeface = typeface;
    }

    public void setOutTypeface(Typeface typeface) {
        outTypeface = typeface;
    }

    public void setOnSelectedListener(SelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** Selects the row at position (out of range: none), centres it, and does not report it. */
    public void setSelectedPosition(int position) {
        PickerHost.Adapter<?> adapter = getAdapter();
        selectedPosition = adapter != null && position >= 0 && position < adapter.getItemCount() ? position : -1;
        if (adapter != null) adapter.notifyDataSetChanged();
        if (selectedPosition >= 0) centre(selectedPosition);
    }

    /** A row chosen by the user: selected, centred and reported. */
    void pick(int position) {
        setSelectedPosition(position);
        if (selectedPosition >= 0 && listener != null) {
            listener.onSelected(this, selectedPosition);
        }
    }

    private void centre(int position) {
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        if (manager == null) return;
        View row = manager.findViewByPosition(position);
        int rowHeight = row != null ? row.getHeight() : 0;
        manager.scrollToPositionWithOffset(position, Math.max(0, (getHeight() - rowHeight) / 2));
    }

    private void pickCentre() {
        int middle = getHeight() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTop() <= middle && child.getBottom() >= middle) {
                int position = getChildAdapterPosition(child);
                if (position != NO_POSITION && position != selectedPosition) pick(position);
                return;
            }
        }
    }
}
