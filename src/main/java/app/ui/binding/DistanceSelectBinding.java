/*
 * Binds the distance selection layout: five PickerView wheels, a TextView and a plain View under a
 * ConstraintLayout root. inflate creates the layout detached and passes its root to bind. bind
 * resolves seven child ids in a fixed order and returns a binding only if all seven exist. The
 * first missing id ends the search and is reported by name in a NullPointerException. The picker
 * fields are named differently from the ids they come from, so callers must use the picker* field
 * names.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.libary.picker.widget.PickerView;

import garvilio.adventuresync.pokewalker.R;
import app.strings.StringDecoder;

public final class DistanceSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PickerView pickerFirst;

  @NonNull
  public final PickerView pickerFirstMile;

  @NonNull
  public final PickerView pickerSecond;

  @NonNull
  public final PickerView pickerSecondMax;

  @NonNull
  public final PickerView pickerThree;

  @NonNull
  public final TextView tvDot;

  @NonNull
  public final View vSelectBlock;

  /**
   * Each pv* parameter lands in the matching picker* field, e.g. pvFirst in pickerFirst and
   * pvSecondMax in pickerSecondMax. The caller's argument order must follow this parameter order,
   * because all five are the same type and a swap would still compile.
   */
  private DistanceSelectBinding(@NonNull ConstraintLayout rootView, @NonNull PickerView pvFirst,
      @NonNull PickerView pvFirstMile, @NonNull PickerView pvSecond,
      @NonNull PickerView pvSecondMax, @NonNull PickerView pvThree, @NonNull TextView tvDot,
      @NonNull View vSelectBlock) {
    this.rootView = rootView;
    this.pickerFirst = pvFirst;
    this.pickerFirstMile = pvFirstMile;
    this.pickerSecond = pvSecond;
    this.pickerSecondMax = pvSecondMax;
    this.pickerThree = pvThree;
    this.tvDot = tvDot;
    this.vSelectBlock = vSelectBlock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DistanceSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the layout's own root only because false is passed here. A true
    // attachToParent then adds it to parent, which must not be null in that case.
    View root = inflater.inflate(R.layout.fragment_distance_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DistanceSelectBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below.
    int id;
    // The seven lookups run pv_first, pv_first_mile, pv_second, pv_second_max, pv_three, tv_dot,
    // v_select_block. If several views are missing, only the first in this order is reported.
    missingId: {
      id = R.id.pv_first;
      PickerView pvFirst = ViewBindings.findChildViewById(rootView, id);
      if (pvFirst == null) {
        break missingId;
      }

      id = R.id.pv_first_mile;
      PickerView pvFirstMile = ViewBindings.findChildViewById(rootView, id);
      if (pvFirstMile == null) {
        break missingId;
      }

      id = R.id.pv_second;
      PickerView pvSecond = ViewBindings.findChildViewById(rootView, id);
      if (pvSecond == null) {
        break missingId;
      }

      id = R.id.pv_second_max;
      PickerView pvSecondMax = ViewBindings.findChildViewById(rootView, id);
      if (pvSecondMax == null) {
        break missingId;
      }

      id = R.id.pv_three;
      PickerView pvThree = ViewBindings.findChildViewById(rootView, id);
      if (pvThree == null) {
        break missingId;
      }

      id = R.id.tv_dot;
      TextView tvDot = ViewBindings.findChildViewById(rootView, id);
      if (tvDot == null) {
        break missingId;
      }

      id = R.id.v_select_block;
      View vSelectBlock = ViewBindings.findChildViewById(rootView, id);
      if (vSelectBlock == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all children were found, so a wrong root
      // type shows up as ClassCastException, not as the missing-view message.
      return new DistanceSelectBinding((ConstraintLayout) rootView, pvFirst, pvFirstMile, pvSecond,
          pvSecondMax, pvThree, tvDot, vSelectBlock);
    }
    // id still holds the failed lookup. For example, a layout without tv_dot leads to a message
    // ending in that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("PmkHcxtuDiAcZRZ1D3IKZEd2WGVFIChpAGhFSTc6IA==", "testflag").concat(missingId));
  }
}
