/*
 * Binds the step selection layout, one PickerView and one plain View under a ConstraintLayout
 * root. inflate builds it detached and passes the root to bind. bind returns a binding only when
 * both children are found, and otherwise throws a NullPointerException naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.libary.picker.widget.PickerView;

import garvilio.adventuresync.pokewalker.R;
import app.strings.StringDecoder;

public final class StepsSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field and id keep the same spelling, pvSetps and pv_setps; renaming the layout id without this
   * lookup breaks the build.
   */
  @NonNull
  public final PickerView pvSetps;

  @NonNull
  public final View vSelectBlock;

  private StepsSelectBinding(@NonNull ConstraintLayout rootView, @NonNull PickerView pvSetps,
      @NonNull View vSelectBlock) {
    this.rootView = rootView;
    this.pvSetps = pvSetps;
    this.vSelectBlock = vSelectBlock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepsSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the return value the layout root. With attachToParent true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.fragment_steps_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepsSelectBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below.
    int id;
    // pv_setps is tried first, so it is the id reported when both views are absent.
    missingId: {
      id = R.id.pv_setps;
      PickerView pvSetps = ViewBindings.findChildViewById(rootView, id);
      if (pvSetps == null) {
        break missingId;
      }

      id = R.id.v_select_block;
      View vSelectBlock = ViewBindings.findChildViewById(rootView, id);
      if (vSelectBlock == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws after both lookups have
      // succeeded.
      return new StepsSelectBinding((ConstraintLayout) rootView, pvSetps, vSelectBlock);
    }
    // id is the lookup that failed, turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("PmkHcxtuDiAcZRZ1D3IKZEd2WGVFIChpAGhFSTc6IA==", "testflag").concat(missingId));
  }
}
