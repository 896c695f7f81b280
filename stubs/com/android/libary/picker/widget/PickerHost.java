// Stand-in for the picker library's host contract (com.android.libary.picker, not served): the listener a
// PickerView reports its selected row to, and the adapter base that supplies the rows as text.
package com.android.libary.picker.widget;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public interface PickerHost {

    /** Called with the picker and the adapter position of the row that became selected. */
    interface SelectedListener {
        void onSelected(PickerView view, int position);
    }

    /** Rows of a PickerView: getItem gives the value, its text is shown in a centred row. */
    abstract class Adapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        PickerView host;

        public abstract T getItem(int position);

        public String getText(int position) {
            return String.valueOf(getItem(position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                    parent.getResources().getDisplayMetrics());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView row = (TextView) holder.itemView;
            row.setText(getText(position));
            boolean selected = host != null && host.getSelectedPosition() == position;
            if (host != null) {
                row.setTypeface(selected ? host.centerTypeface : host.outTypeface);
            }
            row.setTextColor(selected ? Color.BLACK : Color.GRAY);
            row.setOnClickListener(v -> {
                int at = holder.getBindingAdapterPosition();
                if (host != null && at != RecyclerView.NO_POSITION) {
                    host.pick(at);
                }
            });
        }
    }
}
