/*
 * Binds a toast layout with a star image and a text view under a ConstraintLayout root. It has no
 * inflate method, so callers inflate the layout themselves and pass its root to bind. bind casts
 * the root first, finds both children and throws a NullPointerException naming whichever id is
 * missing first.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garvilio.adventuresync.pokewalker.R;
import app.strings.StringDecoder;

public final class ToastStarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView ivToastStar;

  @NonNull
  public final AppCompatTextView tvContent;

  private ToastStarBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container,
      @NonNull AppCompatImageView ivToastStar, @NonNull AppCompatTextView tvContent) {
    this.rootView = rootView;
    this.container = container;
    this.ivToastStar = ivToastStar;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastStarBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below.
    ConstraintLayout container = (ConstraintLayout) rootView;
    // The root is cast before any lookup, so a root of the wrong type fails with
    // ClassCastException before a missing child could be reported.
    int id;
    missingId: {
      // iv_toast_star is checked before tv_content, so it is the id reported when both are absent.
      id = R.id.iv_toast_star;
      AppCompatImageView ivToastStar = ViewBindings.findChildViewById(rootView, id);
      if (ivToastStar == null) {
        break missingId;
      }

      id = R.id.tv_content;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // The same container is passed as both rootView and container, so getRoot() and the
      // container field return one view.
      return new ToastStarBinding(container, container, ivToastStar, tvContent);
    }
    // The failed id becomes its full resource name, appended to the decoded message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("PmkHcxtuDiAcZRZ1D3IKZEd2WGVFIChpAGhFSTc6IA==", "testflag").concat(missingId));
  }
}
