/*
 * Binds the exit dialog layout, a Button and a FrameLayout under a ConstraintLayout root. inflate
 * creates the layout detached and passes it to bind. bind finds both children or throws a
 * NullPointerException naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garvilio.adventuresync.pokewalker.R;
import app.strings.StringDecoder;

public final class ExitCartDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final FrameLayout flAdContainer;

  private ExitCartDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnExit,
      @NonNull FrameLayout flAdContainer) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.flAdContainer = flAdContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExitCartDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so the returned view is the layout root, not parent.
    // Attaching, when asked, is done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_exit_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExitCartDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below.
    int id;
    // btn_exit is checked before fl_ad_container, so when both are absent the message names
    // btn_exit.
    missingId: {
      id = R.id.btn_exit;
      Button btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.fl_ad_container;
      FrameLayout flAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAdContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ExitCartDialogBinding((ConstraintLayout) rootView, btnExit, flAdContainer);
    }
    // Builds the error text from the resource name of the id that failed, appended to a decoded
    // prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("PmkHcxtuDiAcZRZ1D3IKZEd2WGVFIChpAGhFSTc6IA==", "testflag").concat(missingId));
  }
}
