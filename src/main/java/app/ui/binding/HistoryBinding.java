/*
 * Holds typed references to the eight required child views of the activity_history layout, whose
 * root is a ConstraintLayout. Both inflate overloads end in bind, which checks the children one at
 * a time and constructs the binding only if none is missing. Otherwise bind throws a
 * NullPointerException carrying the absent id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.strings.StringDecoder;
import garvilio.adventuresync.pokewalker.R;

public final class HistoryBinding implements androidx.viewbinding.ViewBinding {
  /**
   * The inflated root, returned by getRoot. Unlike the children it is not looked up by id but
   * taken from the argument to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final FrameLayout flAdContainer;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final LinearLayoutCompat llAdContainer;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final View vAdLine;

  @NonNull
  public final View vHeaderBg;

  @NonNull
  public final View vStatusPlaceholder;

  /**
   * Private, so the only way to get an instance is through bind, after every view has been found.
   */
  private HistoryBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clHeader,
      @NonNull FrameLayout flAdContainer, @NonNull ImageButton ibBack,
      @NonNull LinearLayoutCompat llAdContainer, @NonNull RecyclerView rvHistory,
      @NonNull View vAdLine, @NonNull View vHeaderBg, @NonNull View vStatusPlaceholder) {
    this.rootView = rootView;
    this.clHeader = clHeader;
    this.flAdContainer = flAdContainer;
    this.ibBack = ibBack;
    this.llAdContainer = llAdContainer;
    this.rvHistory = rvHistory;
    this.vAdLine = vAdLine;
    this.vHeaderBg = vHeaderBg;
    this.vStatusPlaceholder = vStatusPlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root detached and without parent-derived layout parameters; the
    // caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the inflater returns the layout root rather than the parent.
    // The parent is still passed so the root's layout parameters match it.
    View root = inflater.inflate(R.layout.activity_history, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here, since addView is called on parent
      // without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // Lookups run from cl_header to v_status_placeholder in the order written. If both ib_back and
    // v_header_bg are absent, id still holds ib_back's id when the block is left, so only that one
    // is reported.
    missingId: {
      id = R.id.cl_header;
      // Returns null when no view below the root has this id. A view that has the id but is not a
      // ConstraintLayout fails the inferred cast with ClassCastException instead.
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.fl_ad_container;
      FrameLayout flAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAdContainer == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ll_ad_container;
      LinearLayoutCompat llAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAdContainer == null) {
        break missingId;
      }

      id = R.id.rv_history;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.v_ad_line;
      View vAdLine = ViewBindings.findChildViewById(rootView, id);
      if (vAdLine == null) {
        break missingId;
      }

      id = R.id.v_header_bg;
      View vHeaderBg = ViewBindings.findChildViewById(rootView, id);
      if (vHeaderBg == null) {
        break missingId;
      }

      id = R.id.v_status_placeholder;
      View vStatusPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (vStatusPlaceholder == null) {
        break missingId;
      }

      // Runs only after all eight lookups succeed. The root must itself be a ConstraintLayout for
      // this cast to pass.
      return new HistoryBinding((ConstraintLayout) rootView, clHeader, flAdContainer, ibBack,
          llAdContainer, rvHistory, vAdLine, vHeaderBg, vStatusPlaceholder);
    }
    // For example, an absent rv_history gives "garvilio.adventuresync.pokewalker:id/rv_history".
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name is appended directly to the decoded prefix, with nothing added between
    // them.
    throw new NullPointerException(StringDecoder.decode("PmkHcxtuDiAcZRZ1D3IKZEd2WGVFIChpAGhFSTc6IA==", "testflag").concat(missingId));
  }
}
