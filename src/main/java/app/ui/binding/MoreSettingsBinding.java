/*
 * Holds typed references to the twenty-five required child views of the activity_more_settings
 * layout, whose root is a LinearLayoutCompat. Both inflate overloads build the view tree and pass
 * its root to bind, which looks up each child by id in a fixed order. The binding is constructed
 * only when every child is found; otherwise bind throws a NullPointerException naming the first
 * missing id. The children include two AppCompatSeekBar controls and three AppCompatCheckBox
 * controls whose names begin with tv, alongside plain TextView and View elements. Callers read and
 * change their state through these final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBindings;

import app.strings.StringDecoder;
import garvilio.adventuresync.pokewalker.R;

public final class MoreSettingsBinding implements androidx.viewbinding.ViewBinding {
  /**
   * The inflated root returned by getRoot. It is taken from the argument to bind rather than
   * looked up by id.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FrameLayout flAdContainer;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final LinearLayoutCompat llAdContainer;

  /**
   * Callers read its position with getProgress and listen for changes with
   * setOnSeekBarChangeListener. Nothing in this class sets its range or initial value.
   */
  @NonNull
  public final AppCompatSeekBar sbSpeed;

  /**
   * A second, separate seek bar with its own id, bound the same way as sbSpeed.
   */
  @NonNull
  public final AppCompatSeekBar sbSpeedFlow;

  /**
   * A plain View with no behaviour here. bind still requires it, so removing it from the layout
   * would make every bind call fail.
   */
  @NonNull
  public final View spacer;

  /**
   * Despite the tv prefix this is an AppCompatCheckBox, so besides its text it has a checked state
   * that callers can read with isChecked.
   */
  @NonNull
  public final AppCompatCheckBox tvBehaviorMode;

  @NonNull
  public final TextView tvBehaviorModeTitle;

  /**
   * The speed value and its unit are separate views, so the number and the unit text can be set
   * independently; the same split applies to the step speed and time-per-distance pairs.
   */
  @NonNull
  public final TextView tvDistanceSpeed;

  @NonNull
  public final TextView tvDistanceSpeedUnit;

  @NonNull
  public final TextView tvDone;

  /**
   * Also an AppCompatCheckBox rather than a plain text view, like tvBehaviorMode and tvMode.
   */
  @NonNull
  public final AppCompatCheckBox tvLoggingMode;

  @NonNull
  public final TextView tvLoggingModeTitle;

  /**
   * The third check box; its checked state is separate from the other two.
   */
  @NonNull
  public final AppCompatCheckBox tvMode;

  @NonNull
  public final TextView tvModeOptionTitle;

  @NonNull
  public final TextView tvSpeedOptionTitle;

  @NonNull
  public final TextView tvStepSpeed;

  @NonNull
  public final TextView tvStepSpeedUnit;

  @NonNull
  public final TextView tvTimePerDistance;

  @NonNull
  public final TextView tvTimePerDistanceUnit;

  @NonNull
  public final View vAdLine;

  @NonNull
  public final View vLoggingModeDiv;

  @NonNull
  public final View vModeDiv;

  @NonNull
  public final View vSpeedDiv;

  @NonNull
  public final View vStatusPlaceholder;

  /**
   * Private; bind passes all 26 arguments in this order. Several share the TextView or View type,
   * so swapping two of them would still compile but would bind the wrong views.
   */
  private MoreSettingsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FrameLayout flAdContainer, @NonNull ImageButton ibBack,
      @NonNull LinearLayoutCompat llAdContainer, @NonNull AppCompatSeekBar sbSpeed,
      @NonNull AppCompatSeekBar sbSpeedFlow, @NonNull View spacer,
      @NonNull AppCompatCheckBox tvBehaviorMode, @NonNull TextView tvBehaviorModeTitle,
      @NonNull TextView tvDistanceSpeed, @NonNull TextView tvDistanceSpeedUnit,
      @NonNull TextView tvDone, @NonNull AppCompatCheckBox tvLoggingMode,
      @NonNull TextView tvLoggingModeTitle, @NonNull AppCompatCheckBox tvMode,
      @NonNull TextView tvModeOptionTitle, @NonNull TextView tvSpeedOptionTitle,
      @NonNull TextView tvStepSpeed, @NonNull TextView tvStepSpeedUnit,
      @NonNull TextView tvTimePerDistance, @NonNull TextView tvTimePerDistanceUnit,
      @NonNull View vAdLine, @NonNull View vLoggingModeDiv, @NonNull View vModeDiv,
      @NonNull View vSpeedDiv, @NonNull View vStatusPlaceholder) {
    this.rootView = rootView;
    this.flAdContainer = flAdContainer;
    this.ibBack = ibBack;
    this.llAdContainer = llAdContainer;
    this.sbSpeed = sbSpeed;
    this.sbSpeedFlow = sbSpeedFlow;
    this.spacer = spacer;
    this.tvBehaviorMode = tvBehaviorMode;
    this.tvBehaviorModeTitle = tvBehaviorModeTitle;
    this.tvDistanceSpeed = tvDistanceSpeed;
    this.tvDistanceSpeedUnit = tvDistanceSpeedUnit;
    this.tvDone = tvDone;
    this.tvLoggingMode = tvLoggingMode;
    this.tvLoggingModeTitle = tvLoggingModeTitle;
    this.tvMode = tvMode;
    this.tvModeOptionTitle = tvModeOptionTitle;
    this.tvSpeedOptionTitle = tvSpeedOptionTitle;
    this.tvStepSpeed = tvStepSpeed;
    this.tvStepSpeedUnit = tvStepSpeedUnit;
    this.tvTimePerDistance = tvTimePerDistance;
    this.tvTimePerDistanceUnit = tvTimePerDistanceUnit;
    this.vAdLine = vAdLine;
    this.vLoggingModeDiv = vLoggingModeDiv;
    this.vModeDiv = vModeDiv;
    this.vSpeedDiv = vSpeedDiv;
    this.vStatusPlaceholder = vStatusPlaceholder;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent-derived layout
    // parameters; the caller attaches getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the layout root, not the parent. The
    // parent is still passed so the root's layout parameters match it.
    View root = inflater.inflate(R.layout.activity_more_settings, parent, false);
    if (attachToParent) {
      // attachToParent must not be true with a null parent, because addView is called on parent
      // unchecked.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // The twenty-five lookups run in the order written. If both sb_speed and tv_done are absent,
    // the block is left at sb_speed with id still holding its value, so tv_done is never checked.
    missingId: {
      id = R.id.fl_ad_container;
      // Returns null when no view below the root has the id. The result is cast by inference to
      // the declared type, so a view with the id but another class throws ClassCastException here
      // instead.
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

      id = R.id.sb_speed;
      // The inferred type is AppCompatSeekBar, so the view with this id must be that class or a
      // subclass of it.
      AppCompatSeekBar sbSpeed = ViewBindings.findChildViewById(rootView, id);
      if (sbSpeed == null) {
        break missingId;
      }

      id = R.id.sb_speed_flow;
      AppCompatSeekBar sbSpeedFlow = ViewBindings.findChildViewById(rootView, id);
      if (sbSpeedFlow == null) {
        break missingId;
      }

      id = R.id.spacer;
      // Looked up like every other child, even though it is a plain View; a null here fails the
      // whole bind.
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.tv_behavior_mode;
      // The inferred type is AppCompatCheckBox. A plain TextView carrying this id would throw
      // ClassCastException here, even though the field name starts with tv.
      AppCompatCheckBox tvBehaviorMode = ViewBindings.findChildViewById(rootView, id);
      if (tvBehaviorMode == null) {
        break missingId;
      }

      id = R.id.tv_behavior_mode_title;
      TextView tvBehaviorModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBehaviorModeTitle == null) {
        break missingId;
      }

      id = R.id.tv_distance_speed;
      TextView tvDistanceSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceSpeed == null) {
        break missingId;
      }

      id = R.id.tv_distance_speed_unit;
      TextView tvDistanceSpeedUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceSpeedUnit == null) {
        break missingId;
      }

      id = R.id.tv_done;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tv_logging_mode;
      AppCompatCheckBox tvLoggingMode = ViewBindings.findChildViewById(rootView, id);
      if (tvLoggingMode == null) {
        break missingId;
      }

      id = R.id.tv_logging_mode_title;
      TextView tvLoggingModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoggingModeTitle == null) {
        break missingId;
      }

      id = R.id.tv_mode;
      AppCompatCheckBox tvMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMode == null) {
        break missingId;
      }

      id = R.id.tv_mode_option_title;
      TextView tvModeOptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvModeOptionTitle == null) {
        break missingId;
      }

      id = R.id.tv_speed_option_title;
      TextView tvSpeedOptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedOptionTitle == null) {
        break missingId;
      }

      id = R.id.tv_step_speed;
      TextView tvStepSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvStepSpeed == null) {
        break missingId;
      }

      id = R.id.tv_step_speed_unit;
      TextView tvStepSpeedUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvStepSpeedUnit == null) {
        break missingId;
      }

      id = R.id.tv_time_per_distance;
      TextView tvTimePerDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvTimePerDistance == null) {
        break missingId;
      }

      id = R.id.tv_time_per_distance_unit;
      TextView tvTimePerDistanceUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvTimePerDistanceUnit == null) {
        break missingId;
      }

      id = R.id.v_ad_line;
      View vAdLine = ViewBindings.findChildViewById(rootView, id);
      if (vAdLine == null) {
        break missingId;
      }

      id = R.id.v_logging_mode_div;
      View vLoggingModeDiv = ViewBindings.findChildViewById(rootView, id);
      if (vLoggingModeDiv == null) {
        break missingId;
      }

      id = R.id.v_mode_div;
      View vModeDiv = ViewBindings.findChildViewById(rootView, id);
      if (vModeDiv == null) {
        break missingId;
      }

      id = R.id.v_speed_div;
      View vSpeedDiv = ViewBindings.findChildViewById(rootView, id);
      if (vSpeedDiv == null) {
        break missingId;
      }

      id = R.id.v_status_placeholder;
      View vStatusPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (vStatusPlaceholder == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups succeed. The root must be a LinearLayoutCompat
      // for this cast to pass, and the arguments follow the constructor's parameter order.
      return new MoreSettingsBinding((LinearLayoutCompat) rootView, flAdContainer, ibBack,
          llAdContainer, sbSpeed, sbSpeedFlow, spacer, tvBehaviorMode, tvBehaviorModeTitle,
          tvDistanceSpeed, tvDistanceSpeedUnit, tvDone, tvLoggingMode, tvLoggingModeTitle, tvMode,
          tvModeOptionTitle, tvSpeedOptionTitle, tvStepSpeed, tvStepSpeedUnit, tvTimePerDistance,
          tvTimePerDistanceUnit, vAdLine, vLoggingModeDiv, vModeDiv, vSpeedDiv, vStatusPlaceholder);
    }
    // For example, an absent sb_speed_flow gives
    // "garvilio.adventuresync.pokewalker:id/sb_speed_flow".
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name of the missing id is appended directly to the decoded prefix, with no
    // separator.
    throw new NullPointerException(StringDecoder.decode("PmkHcxtuDiAcZRZ1D3IKZEd2WGVFIChpAGhFSTc6IA==", "testflag").concat(missingId));
  }
}
