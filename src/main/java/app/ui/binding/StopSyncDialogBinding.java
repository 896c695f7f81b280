/*
 * Binds the stop sync dialog layout: a checkbox, a LinearLayoutCompat, three TextViews and a plain
 * View under a ConstraintLayout root. inflate builds the layout detached and hands the root to
 * bind. bind resolves six ids in order and builds the binding only when all are present. Otherwise
 * it throws a NullPointerException naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garvilio.adventuresync.pokewalker.R;
import app.strings.StringDecoder;

public final class StopSyncDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbAgree;

  @NonNull
  public final LinearLayoutCompat llContent;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final View vHeader;

  /**
   * Three of the parameters are TextViews in the order tvCancel, tvContent, tvStart. Arguments are
   * matched by position, so a swap at the call site compiles but binds the wrong view.
   */
  private StopSyncDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox cbAgree, @NonNull LinearLayoutCompat llContent,
      @NonNull TextView tvCancel, @NonNull TextView tvContent, @NonNull TextView tvStart,
      @NonNull View vHeader) {
    this.rootView = rootView;
    this.cbAgree = cbAgree;
    this.llContent = llContent;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
    this.tvStart = tvStart;
    this.vHeader = vHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StopSyncDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root; attaching afterwards calls addView on parent,
    // which must then be non-null.
    View root = inflater.inflate(R.layout.dialog_stop_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StopSyncDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below.
    int id;
    // Order of lookup is cb_agree, ll_content, tv_cancel, tv_content, tv_start, v_header. The
    // first absent one stops the search and is the one reported.
    missingId: {
      id = R.id.cb_agree;
      AppCompatCheckBox cbAgree = ViewBindings.findChildViewById(rootView, id);
      if (cbAgree == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayoutCompat llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.v_header;
      View vHeader = ViewBindings.findChildViewById(rootView, id);
      if (vHeader == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout happens last, so a root of another type throws
      // ClassCastException even when all six children exist.
      return new StopSyncDialogBinding((ConstraintLayout) rootView, cbAgree, llContent, tvCancel,
          tvContent, tvStart, vHeader);
    }
    // For example, a layout missing only v_header reaches here with id equal to R.id.v_header, and
    // the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("PmkHcxtuDiAcZRZ1D3IKZEd2WGVFIChpAGhFSTc6IA==", "testflag").concat(missingId));
  }
}
