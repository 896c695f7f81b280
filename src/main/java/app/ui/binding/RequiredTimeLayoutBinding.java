/*
 * View binding for the required-time layout. bind looks up two TextViews by id in order, and the
 * labelled block lets either failed lookup jump to one shared error. The constructor is private,
 * and the ConstraintLayout root is cast only once both views are found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.strings.StringDecoder;
import garvilio.adventuresync.pokewalker.R;

/**
 * Binding for the included R.layout.layout_required_time: its title and the required time value.
 * Only bind exists, since activity_main inflates it through an include.
 */
public final class RequiredTimeLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvRequiredTime;

  @NonNull
  public final TextView tvRequiredTimeValue;

  private RequiredTimeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvRequiredTime, @NonNull TextView tvRequiredTimeValue) {
    this.rootView = rootView;
    this.tvRequiredTime = tvRequiredTime;
    this.tvRequiredTimeValue = tvRequiredTimeValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequiredTimeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so breaking out of the block names exactly the view
    // that was missing.
    missingId: {
      id = R.id.tv_required_time;
      TextView tvRequiredTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRequiredTime == null) {
        // The first lookup failing skips the second, so the error names the title view.
        break missingId;
      }

      id = R.id.tv_required_time_value;
      TextView tvRequiredTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRequiredTimeValue == null) {
        break missingId;
      }

      // The cast comes after both lookups, so a missing view is reported before a root of the
      // wrong type would throw ClassCastException.
      return new RequiredTimeLayoutBinding((ConstraintLayout) rootView, tvRequiredTime,
          tvRequiredTimeValue);
    }
    // Turns the failed id into its full resource name for the message. For example, a missing
    // value view reports tv_required_time_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("PmkHcxtuDiAcZRZ1D3IKZEd2WGVFIChpAGhFSTc6IA==", "testflag").concat(missingId));
  }
}
