/*
 * Holds typed references to the views of the activity_help_guide layout, whose root is a
 * LinearLayout. Both inflate overloads build the view tree and hand its root to bind, and a caller
 * that already has an inflated root can call bind directly. bind looks up twelve children by id
 * and builds the instance only when every one is found. The public fields are final and point into
 * the same tree that getRoot returns, so they stay valid for as long as that tree is in use. A
 * missing child ends bind with a NullPointerException that names the absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.strings.StringDecoder;
import garvilio.adventuresync.pokewalker.R;

public final class HelpGuideBinding implements androidx.viewbinding.ViewBinding {
  /**
   * The inflated root itself. It is kept private and exposed through getRoot, while the child
   * views are public fields for direct access.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final FrameLayout flAdContainer;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final LinearLayoutCompat llAdContainer;

  @NonNull
  public final RadioButton rbGuide;

  @NonNull
  public final RadioButton rbHelp;

  @NonNull
  public final RadioButton rbInfo;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final RadioGroup rgTab;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final View vAdLine;

  @NonNull
  public final View vStatusPlaceholder;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling it.
   */
  private HelpGuideBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clHeader,
      @NonNull FrameLayout flAdContainer, @NonNull ImageButton ibBack,
      @NonNull LinearLayoutCompat llAdContainer, @NonNull RadioButton rbGuide,
      @NonNull RadioButton rbHelp, @NonNull RadioButton rbInfo, @NonNull RecyclerView recyclerview,
      @NonNull RadioGroup rgTab, @NonNull TextView tvFeedback, @NonNull View vAdLine,
      @NonNull View vStatusPlaceholder) {
    this.rootView = rootView;
    this.clHeader = clHeader;
    this.flAdContainer = flAdContainer;
    this.ibBack = ibBack;
    this.llAdContainer = llAdContainer;
    this.rbGuide = rbGuide;
    this.rbHelp = rbHelp;
    this.rbInfo = rbInfo;
    this.recyclerview = recyclerview;
    this.rgTab = rgTab;
    this.tvFeedback = tvFeedback;
    this.vAdLine = vAdLine;
    this.vStatusPlaceholder = vStatusPlaceholder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a parent and stays unattached, so
    // the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters that suit it. attachToRoot
    // is always false so the call returns the layout's own root rather than the parent, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_help_guide, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    // bind receives the layout root, not the parent, so its lookups search only the inflated tree.
    return bind(root);
  }

  @NonNull
  public static HelpGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // Each step stores its id in id before searching, so a break always leaves id holding the id
    // that failed. The checks run in the order written: if rb_help and tv_feedback are both
    // absent, only rb_help is reported.
    missingId: {
      id = R.id.cl_header;
      // findChildViewById searches the views below the root and returns null when none has the id.
      // Its result is cast to the declared type by inference, so a view with the right id but an
      // incompatible class throws ClassCastException here instead.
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

      id = R.id.rb_guide;
      RadioButton rbGuide = ViewBindings.findChildViewById(rootView, id);
      if (rbGuide == null) {
        break missingId;
      }

      id = R.id.rb_help;
      RadioButton rbHelp = ViewBindings.findChildViewById(rootView, id);
      if (rbHelp == null) {
        break missingId;
      }

      id = R.id.rb_info;
      RadioButton rbInfo = ViewBindings.findChildViewById(rootView, id);
      if (rbInfo == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.rg_tab;
      RadioGroup rgTab = ViewBindings.findChildViewById(rootView, id);
      if (rgTab == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.v_ad_line;
      View vAdLine = ViewBindings.findChildViewById(rootView, id);
      if (vAdLine == null) {
        break missingId;
      }

      id = R.id.v_status_placeholder;
      View vStatusPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (vStatusPlaceholder == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The cast requires the root to be a
      // LinearLayout; any other root type throws ClassCastException rather than the missing-view
      // error.
      return new HelpGuideBinding((LinearLayout) rootView, clHeader, flAdContainer, ibBack,
          llAdContainer, rbGuide, rbHelp, rbInfo, recyclerview, rgTab, tvFeedback, vAdLine,
          vStatusPlaceholder);
    }
    // getResourceName returns the "package:type/entry" form, for example
    // "garvilio.adventuresync.pokewalker:id/rb_help" when rb_help is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the text returned by StringDecoder.decode followed directly by the resource
    // name; concat adds no separator between them.
    throw new NullPointerException(StringDecoder.decode("PmkHcxtuDiAcZRZ1D3IKZEd2WGVFIChpAGhFSTc6IA==", "testflag").concat(missingId));
  }
}
