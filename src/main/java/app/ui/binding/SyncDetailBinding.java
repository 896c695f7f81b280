/*
 * Binds the sync detail screen layout under a FrameLayout root: a back ImageView, fifteen
 * TextViews and six plain divider Views. The TextViews come mostly in title and value pairs, with
 * the time frame holding both a start and an end value. inflate creates the layout detached and
 * passes the root to bind. bind looks up all twenty-two children in a fixed order and builds the
 * binding only when each is found. The first id not found is reported by name in a
 * NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garvilio.adventuresync.pokewalker.R;
import app.strings.StringDecoder;

/**
 * All twenty-two child references are final and set once in the constructor, so a binding always
 * reflects the single layout instance it was built from.
 */
public final class SyncDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvAvgSpeedTitle;

  @NonNull
  public final TextView tvAvgSpeedValue;

  @NonNull
  public final TextView tvBehaviorModeTitle;

  @NonNull
  public final TextView tvBehaviorModeValue;

  @NonNull
  public final TextView tvLoggingModeTitle;

  @NonNull
  public final TextView tvLoggingModeValue;

  @NonNull
  public final TextView tvTargetTitle;

  @NonNull
  public final TextView tvTargetValue;

  @NonNull
  public final TextView tvTimeFrameTitle;

  /**
   * Declared before tvTimeFrameValueStart, and the constructor and lookups use the same
   * End-then-Start order.
   */
  @NonNull
  public final TextView tvTimeFrameValueEnd;

  @NonNull
  public final TextView tvTimeFrameValueStart;

  @NonNull
  public final TextView tvTimeTitle;

  @NonNull
  public final TextView tvTimeValue;

  @NonNull
  public final TextView tvTotalStepsTitle;

  @NonNull
  public final TextView tvTotalStepsValue;

  /**
   * The divider fields are vDiv1, vDiv2, vDiv3, vDiv5, vDiv6 and vDiv7, each bound to the id of
   * the same number.
   */
  @NonNull
  public final View vDiv1;

  @NonNull
  public final View vDiv2;

  @NonNull
  public final View vDiv3;

  @NonNull
  public final View vDiv5;

  @NonNull
  public final View vDiv6;

  @NonNull
  public final View vDiv7;

  /**
   * Twenty-three positional parameters: the root, ivBack, fifteen TextViews, then six Views. Many
   * share a type, so an argument out of place still compiles but puts a view in the wrong field.
   * The call in bind must keep exactly this order, including tvTimeFrameValueEnd before
   * tvTimeFrameValueStart.
   */
  private SyncDetailBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBack,
      @NonNull TextView tvAvgSpeedTitle, @NonNull TextView tvAvgSpeedValue,
      @NonNull TextView tvBehaviorModeTitle, @NonNull TextView tvBehaviorModeValue,
      @NonNull TextView tvLoggingModeTitle, @NonNull TextView tvLoggingModeValue,
      @NonNull TextView tvTargetTitle, @NonNull TextView tvTargetValue,
      @NonNull TextView tvTimeFrameTitle, @NonNull TextView tvTimeFrameValueEnd,
      @NonNull TextView tvTimeFrameValueStart, @NonNull TextView tvTimeTitle,
      @NonNull TextView tvTimeValue, @NonNull TextView tvTotalStepsTitle,
      @NonNull TextView tvTotalStepsValue, @NonNull View vDiv1, @NonNull View vDiv2,
      @NonNull View vDiv3, @NonNull View vDiv5, @NonNull View vDiv6, @NonNull View vDiv7) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvAvgSpeedTitle = tvAvgSpeedTitle;
    this.tvAvgSpeedValue = tvAvgSpeedValue;
    this.tvBehaviorModeTitle = tvBehaviorModeTitle;
    this.tvBehaviorModeValue = tvBehaviorModeValue;
    this.tvLoggingModeTitle = tvLoggingModeTitle;
    this.tvLoggingModeValue = tvLoggingModeValue;
    this.tvTargetTitle = tvTargetTitle;
    this.tvTargetValue = tvTargetValue;
    this.tvTimeFrameTitle = tvTimeFrameTitle;
    this.tvTimeFrameValueEnd = tvTimeFrameValueEnd;
    this.tvTimeFrameValueStart = tvTimeFrameValueStart;
    this.tvTimeTitle = tvTimeTitle;
    this.tvTimeValue = tvTimeValue;
    this.tvTotalStepsTitle = tvTotalStepsTitle;
    this.tvTotalStepsValue = tvTotalStepsValue;
    this.vDiv1 = vDiv1;
    this.vDiv2 = vDiv2;
    this.vDiv3 = vDiv3;
    this.vDiv5 = vDiv5;
    this.vDiv6 = vDiv6;
    this.vDiv7 = vDiv7;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the returned view is the FrameLayout root itself. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_sync_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below.
    int id;
    // id is set before every search, so after a break it identifies the failed view. In the worst
    // case all twenty-two searches run before the binding is built.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // Title and value views are looked up in pairs, title first, so for a pair missing both the
      // title id is reported.
      id = R.id.tv_avg_speed_title;
      TextView tvAvgSpeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAvgSpeedTitle == null) {
        break missingId;
      }

      id = R.id.tv_avg_speed_value;
      TextView tvAvgSpeedValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAvgSpeedValue == null) {
        break missingId;
      }

      id = R.id.tv_behavior_mode_title;
      TextView tvBehaviorModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBehaviorModeTitle == null) {
        break missingId;
      }

      id = R.id.tv_behavior_mode_value;
      TextView tvBehaviorModeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBehaviorModeValue == null) {
        break missingId;
      }

      id = R.id.tv_logging_mode_title;
      TextView tvLoggingModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoggingModeTitle == null) {
        break missingId;
      }

      id = R.id.tv_logging_mode_value;
      TextView tvLoggingModeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLoggingModeValue == null) {
        break missingId;
      }

      id = R.id.tv_target_title;
      TextView tvTargetTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetTitle == null) {
        break missingId;
      }

      id = R.id.tv_target_value;
      TextView tvTargetValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetValue == null) {
        break missingId;
      }

      id = R.id.tv_time_frame_title;
      TextView tvTimeFrameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeFrameTitle == null) {
        break missingId;
      }

      // The end value is looked up before the start value, following the same order as the fields.
      id = R.id.tv_time_frame_value_end;
      TextView tvTimeFrameValueEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeFrameValueEnd == null) {
        break missingId;
      }

      id = R.id.tv_time_frame_value_start;
      TextView tvTimeFrameValueStart = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeFrameValueStart == null) {
        break missingId;
      }

      id = R.id.tv_time_title;
      TextView tvTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeTitle == null) {
        break missingId;
      }

      id = R.id.tv_time_value;
      TextView tvTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeValue == null) {
        break missingId;
      }

      id = R.id.tv_total_steps_title;
      TextView tvTotalStepsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalStepsTitle == null) {
        break missingId;
      }

      id = R.id.tv_total_steps_value;
      TextView tvTotalStepsValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalStepsValue == null) {
        break missingId;
      }

      // Divider lookups come last. A layout whose text views all exist but lacks a divider still
      // fails here, naming that divider.
      id = R.id.v_div1;
      View vDiv1 = ViewBindings.findChildViewById(rootView, id);
      if (vDiv1 == null) {
        break missingId;
      }

      id = R.id.v_div2;
      View vDiv2 = ViewBindings.findChildViewById(rootView, id);
      if (vDiv2 == null) {
        break missingId;
      }

      id = R.id.v_div3;
      View vDiv3 = ViewBindings.findChildViewById(rootView, id);
      if (vDiv3 == null) {
        break missingId;
      }

      id = R.id.v_div5;
      View vDiv5 = ViewBindings.findChildViewById(rootView, id);
      if (vDiv5 == null) {
        break missingId;
      }

      id = R.id.v_div6;
      View vDiv6 = ViewBindings.findChildViewById(rootView, id);
      if (vDiv6 == null) {
        break missingId;
      }

      id = R.id.v_div7;
      View vDiv7 = ViewBindings.findChildViewById(rootView, id);
      if (vDiv7 == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after all lookups succeed. The arguments must follow the
      // constructor's parameter order one for one.
      return new SyncDetailBinding((FrameLayout) rootView, ivBack, tvAvgSpeedTitle, tvAvgSpeedValue,
          tvBehaviorModeTitle, tvBehaviorModeValue, tvLoggingModeTitle, tvLoggingModeValue,
          tvTargetTitle, tvTargetValue, tvTimeFrameTitle, tvTimeFrameValueEnd,
          tvTimeFrameValueStart, tvTimeTitle, tvTimeValue, tvTotalStepsTitle, tvTotalStepsValue,
          vDiv1, vDiv2, vDiv3, vDiv5, vDiv6, vDiv7);
    }
    // For example, if only tv_total_steps_value is absent, id holds R.id.tv_total_steps_value.
    // getResourceName yields its full resource name, which ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("PmkHcxtuDiAcZRZ1D3IKZEd2WGVFIChpAGhFSTc6IA==", "testflag").concat(missingId));
  }
}
