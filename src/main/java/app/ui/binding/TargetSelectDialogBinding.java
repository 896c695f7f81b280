/*
 * Binds the target selection dialog layout under a LinearLayoutCompat root: a FrameLayout, a
 * TabLayout, three TextViews and a ViewPager. inflate builds the layout detached and passes it to
 * bind. bind looks up six ids in order and builds the binding only when all are present, otherwise
 * throwing a NullPointerException naming the first absent id. Two fields differ from their ids:
 * tv_done is stored in doneText and viewpager in viewPager.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import garvilio.adventuresync.pokewalker.R;
import app.strings.StringDecoder;

public final class TargetSelectDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FrameLayout tabContainer;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvCancel;

  /**
   * Filled from the tv_done lookup; callers must use doneText, as no tvDone field exists.
   */
  @NonNull
  public final TextView doneText;

  @NonNull
  public final TextView tvTarget;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The parameters tvDone and viewpager are stored under the field names doneText and viewPager.
   * The three TextView parameters are positional, so their order at the call site must match.
   */
  private TargetSelectDialogBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FrameLayout tabContainer, @NonNull TabLayout tabLayout, @NonNull TextView tvCancel,
      @NonNull TextView tvDone, @NonNull TextView tvTarget, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.tabContainer = tabContainer;
    this.tabLayout = tabLayout;
    this.tvCancel = tvCancel;
    this.doneText = tvDone;
    this.tvTarget = tvTarget;
    this.viewPager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static TargetSelectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the layout root rather than parent. Attaching is then done by
    // hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_target_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TargetSelectDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.tab_container;
      FrameLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      // This id is spelled tabLayout, unlike the snake_case ids around it. The reference must
      // match the layout's spelling exactly or the build fails.
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_done;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tv_target;
      TextView tvTarget = ViewBindings.findChildViewById(rootView, id);
      if (tvTarget == null) {
        break missingId;
      }

      // The ViewPager is the last lookup, so it is reported only when every earlier view was
      // found.
      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayoutCompat; this happens only after
      // all six lookups succeed.
      return new TargetSelectDialogBinding((LinearLayoutCompat) rootView, tabContainer, tabLayout,
          tvCancel, tvDone, tvTarget, viewpager);
    }
    // id holds the failed lookup, so the message ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("PmkHcxtuDiAcZRZ1D3IKZEd2WGVFIChpAGhFSTc6IA==", "testflag").concat(missingId));
  }
}
