/*
 * Gives typed access to the views of the main activity layout so callers avoid repeated lookups by
 * id. inflate builds the view tree from the layout resource and passes its root to bind. bind
 * finds each required descendant by id, wraps three included sub-layouts in their own bindings,
 * and passes everything to the private constructor. bind stops at the first lookup that returns
 * null and throws with that id's resource name, so a returned instance has every field set. The
 * instance holds nothing but these final references, fixed at construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.airbnb.lottie.LottieAnimationView;

import app.strings.StringDecoder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Fixed once built: every field is final and assigned once in the constructor, and instances come
 * only from bind, directly or through either inflate overload, because the constructor is private.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind casts the view it is given to
   * ConstraintLayout, so binding a tree whose root is any other type fails with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView adImage;

  @NonNull
  public final FrameLayout adLoading;

  @NonNull
  public final LinearLayoutCompat adLayout;

  @NonNull
  public final View adLine;

  @NonNull
  public final FrameLayout avatarContainer;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final View bottomBtnLine;

  @NonNull
  public final LinearLayoutCompat bottomButtonLayout;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView completeImage;

  /**
   * Same object as rootView: bind casts the root itself instead of looking it up, so changes made
   * through either field act on one view.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final TextView addPointsText;

  @NonNull
  public final TextView connectGoogleText;

  @NonNull
  public final TextView distanceOrStepText;

  @NonNull
  public final TextView doneText;

  @NonNull
  public final LinearLayout detailLayout;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final ImageView feedbackButton;

  @NonNull
  public final ImageView fitIcon;

  @NonNull
  public final ImageView helpButton;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ImageView headerBackgroundImage;

  @NonNull
  public final TextView endAtText;

  @NonNull
  public final TextView endTimeText;

  @NonNull
  public final TextView endTimeDescText;

  /**
   * A LinearLayout although its id starts with tv_; the cast in bind sets the type, so the layout
   * element with that id must be a LinearLayout or bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout goToCheckLayout;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  /**
   * Typed as AppCompatImageView and found under pb_loading; the cast in bind, not the id, fixes
   * what the layout must declare there.
   */
  @NonNull
  public final AppCompatImageView loadingImage;

  @NonNull
  public final TextView myPointOnStartText;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Typed as AppCompatCheckBox although found under iv_remind; bind casts to this type, so the
   * layout must declare a checkbox there or binding throws ClassCastException.
   */
  @NonNull
  public final AppCompatCheckBox remindCheckBox;

  @NonNull
  public final TextView progressStatusText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView setupButton;

  @NonNull
  public final ConstraintLayout progressLayout;

  @NonNull
  public final ConstraintLayout progressParentLayout;

  @NonNull
  public final FrameLayout progressContainer;

  /**
   * Unlike rootView and containerLayout, this is a descendant found under its own id, not the root
   * of the tree.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Nested binding made by RequiredTimeLayoutBinding.bind over the included view found in bind;
   * views inside that layout are reached through this object, not through fields of this class.
   */
  @NonNull
  public final RequiredTimeLayoutBinding requiredTime;

  @NonNull
  public final TextView retryText;

  @NonNull
  public final FrameLayout signInContainer;

  @NonNull
  public final TextView signInText;

  /**
   * A ConstraintLayout although its id starts with ll_, as with startLayout and watchAdLayout; the
   * cast in bind decides which class the layout must use.
   */
  @NonNull
  public final ConstraintLayout signContainer;

  @NonNull
  public final TextView signOutText;

  @NonNull
  public final TextView signStatusText;

  @NonNull
  public final ConstraintLayout startLayout;

  @NonNull
  public final TextView startText;

  @NonNull
  public final FrameLayout targetContainer;

  @NonNull
  public final ConstraintLayout targetLayout;

  @NonNull
  public final LinearLayout syncErrorLayout;

  @NonNull
  public final LinearLayoutCompat signStatusLayout;

  @NonNull
  public final TextView targetText;

  @NonNull
  public final ConstraintLayout targetSubLayout;

  @NonNull
  public final TextView targetValueText;

  /**
   * Nested binding made by ToastStarBinding.bind from the view found under layout_toast.
   */
  @NonNull
  public final ToastStarBinding toastLayout;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView totalProgressText;

  @NonNull
  public final ConstraintLayout watchAdLayout;

  @NonNull
  public final TextView viewDetailText;

  @NonNull
  public final View statusPlaceholder;

  /**
   * Nested binding made by MoreSettingsLayoutBinding.bind from the view found under
   * layout_more_settings.
   */
  @NonNull
  public final MoreSettingsLayoutBinding moreSettings;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull ImageView adImage, @NonNull FrameLayout adLoading,
      @NonNull LinearLayoutCompat adLayout, @NonNull View adLine,
      @NonNull FrameLayout avatarContainer, @NonNull ImageView avatarImage,
      @NonNull View bottomBtnLine, @NonNull LinearLayoutCompat bottomButtonLayout,
      @NonNull ImageView closeButton, @NonNull ImageView completeImage,
      @NonNull ConstraintLayout containerLayout, @NonNull TextView addPointsText,
      @NonNull TextView connectGoogleText, @NonNull TextView distanceOrStepText,
      @NonNull TextView doneText, @NonNull LinearLayout detailLayout, @NonNull TextView emailText,
      @NonNull ImageView feedbackButton, @NonNull ImageView fitIcon, @NonNull ImageView helpButton,
      @NonNull ConstraintLayout headerLayout, @NonNull ImageView headerBackgroundImage,
      @NonNull TextView endAtText, @NonNull TextView endTimeText, @NonNull TextView endTimeDescText,
      @NonNull LinearLayout goToCheckLayout, @NonNull LottieAnimationView loadingAnimation,
      @NonNull AppCompatImageView loadingImage, @NonNull TextView myPointOnStartText,
      @NonNull NestedScrollView scrollView, @NonNull AppCompatCheckBox remindCheckBox,
      @NonNull TextView progressStatusText, @NonNull ProgressBar progressBar,
      @NonNull ImageView setupButton, @NonNull ConstraintLayout progressLayout,
      @NonNull ConstraintLayout progressParentLayout, @NonNull FrameLayout progressContainer,
      @NonNull ConstraintLayout rootLayout,
      @NonNull RequiredTimeLayoutBinding requiredTime, @NonNull TextView retryText,
      @NonNull FrameLayout signInContainer, @NonNull TextView signInText,
      @NonNull ConstraintLayout signContainer, @NonNull TextView signOutText,
      @NonNull TextView signStatusText, @NonNull ConstraintLayout startLayout,
      @NonNull TextView startText, @NonNull FrameLayout targetContainer,
      @NonNull ConstraintLayout targetLayout, @NonNull LinearLayout syncErrorLayout,
      @NonNull LinearLayoutCompat signStatusLayout, @NonNull TextView targetText,
      @NonNull ConstraintLayout targetSubLayout, @NonNull TextView targetValueText,
      @NonNull ToastStarBinding toastLayout, @NonNull ConstraintLayout toolbarLayout,
      @NonNull TextView titleText, @NonNull TextView totalProgressText,
      @NonNull ConstraintLayout watchAdLayout, @NonNull TextView viewDetailText,
      @NonNull View statusPlaceholder, @NonNull MoreSettingsLayoutBinding moreSettings) {
    // Plain assignments with no checks of their own; the constructor trusts bind to have rejected
    // every null before calling it.
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.adImage = adImage;
    this.adLoading = adLoading;
    this.adLayout = adLayout;
    this.adLine = adLine;
    this.avatarContainer = avatarContainer;
    this.avatarImage = avatarImage;
    this.bottomBtnLine = bottomBtnLine;
    this.bottomButtonLayout = bottomButtonLayout;
    this.closeButton = closeButton;
    this.completeImage = completeImage;
    this.containerLayout = containerLayout;
    this.addPointsText = addPointsText;
    this.connectGoogleText = connectGoogleText;
    this.distanceOrStepText = distanceOrStepText;
    this.doneText = doneText;
    this.detailLayout = detailLayout;
    this.emailText = emailText;
    this.feedbackButton = feedbackButton;
    this.fitIcon = fitIcon;
    this.helpButton = helpButton;
    this.headerLayout = headerLayout;
    this.headerBackgroundImage = headerBackgroundImage;
    this.endAtText = endAtText;
    this.endTimeText = endTimeText;
    this.endTimeDescText = endTimeDescText;
    this.goToCheckLayout = goToCheckLayout;
    this.loadingAnimation = loadingAnimation;
    this.loadingImage = loadingImage;
    this.myPointOnStartText = myPointOnStartText;
    this.scrollView = scrollView;
    this.remindCheckBox = remindCheckBox;
    this.progressStatusText = progressStatusText;
    this.progressBar = progressBar;
    this.setupButton = setupButton;
    this.progressLayout = progressLayout;
    this.progressParentLayout = progressParentLayout;
    this.progressContainer = progressContainer;
    this.rootLayout = rootLayout;
    this.requiredTime = requiredTime;
    this.retryText = retryText;
    this.signInContainer = signInContainer;
    this.signInText = signInText;
    this.signContainer = signContainer;
    this.signOutText = signOutText;
    this.signStatusText = signStatusText;
    this.startLayout = startLayout;
    this.startText = startText;
    this.targetContainer = targetContainer;
    this.targetLayout = targetLayout;
    this.syncErrorLayout = syncErrorLayout;
    this.signStatusLayout = signStatusLayout;
    this.targetText = targetText;
    this.targetSubLayout = targetSubLayout;
    this.targetValueText = targetValueText;
    this.toastLayout = toastLayout;
    this.toolbarLayout = toolbarLayout;
    this.titleText = titleText;
    this.totalProgressText = totalProgressText;
    this.watchAdLayout = watchAdLayout;
    this.viewDetailText = viewDetailText;
    this.statusPlaceholder = statusPlaceholder;
    this.moreSettings = moreSettings;
  }

  /**
   * Meets the ViewBinding contract by returning the root field, the same instance that
   * containerLayout holds.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the layout_ attributes on the root element
   * have no container to be resolved against.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and binds in one call, optionally adding the new root to parent.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true: with true the inflater would return parent,
    // not the new root, and bind needs the root itself. Passing parent still lets the root get
    // layout params suited to that container.
    View root = inflater.inflate(garvilio.adventuresync.pokewalker.R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing id throws only after the root has already
    // been added to parent.
    return bind(root);
  }

  /**
   * Works on any tree already inflated from this layout. rootView must be its ConstraintLayout
   * root, and every id looked up below must exist beneath it with the class it is cast to.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed, which the code after the block reports.
    int id;
    // Each failed lookup breaks out of this block, and the block's last statement returns, so
    // reaching the code after it always means a view was missing. Lookups run in the order
    // written, which sorts by id name, so when several views are absent the error names the first
    // of them in that order.
    missingId: {
      id = garvilio.adventuresync.pokewalker.R.id.ad_loading;
      // findChildViewById searches the root's children and their descendants, not the root itself.
      // A view that has the id but a different class makes the cast throw ClassCastException
      // before the null check is reached.
      FrameLayout adLoading = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adLoading == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.cl_header;
      ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.cl_progress;
      ConstraintLayout progressLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.cl_progress_parent;
      ConstraintLayout progressParentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressParentLayout == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.cl_root;
      ConstraintLayout rootLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.cl_target;
      ConstraintLayout targetLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (targetLayout == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.cl_target_sub;
      ConstraintLayout targetSubLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (targetSubLayout == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.cl_toolbar;
      ConstraintLayout toolbarLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // The root has no lookup because findChildViewById never matches the root itself. This cast
      // runs only after the first eight lookups succeed, so a root of the wrong type fails here,
      // not at the start.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;
      id = garvilio.adventuresync.pokewalker.R.id.fl_ad_container;
      FrameLayout adContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.fl_avatar;
      FrameLayout avatarContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.fl_progress_container;
      FrameLayout progressContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.fl_sign_in;
      FrameLayout signInContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (signInContainer == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.fl_target_container;
      FrameLayout targetContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (targetContainer == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.iv_ad;
      ImageView adImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (adImage == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.iv_avatar;
      ImageView avatarImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.iv_bg_header;
      ImageView headerBackgroundImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (headerBackgroundImage == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.iv_close;
      ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.iv_complete;
      ImageView completeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (completeImage == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.iv_feedback;
      ImageView feedbackButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (feedbackButton == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.iv_fit_icon;
      ImageView fitIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (fitIcon == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.iv_help;
      ImageView helpButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.iv_remind;
      AppCompatCheckBox remindCheckBox = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (remindCheckBox == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.iv_setup;
      ImageView setupButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (setupButton == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.layout_more_settings;
      // Kept as a plain View because only the nested binding needs its concrete type; a null still
      // breaks out before MoreSettingsLayoutBinding.bind runs.
      View moreSettingsView = ViewBindings.findChildViewById(rootView, id);
      if (moreSettingsView == null) {
        break missingId;
      }
      // Hands the included view to its own binding; whatever that bind requires of the view is
      // checked there, not through the missingId path of this method.
      MoreSettingsLayoutBinding moreSettings = MoreSettingsLayoutBinding.bind(moreSettingsView);

      id = garvilio.adventuresync.pokewalker.R.id.layout_required_time;
      View requiredTimeView = ViewBindings.findChildViewById(rootView, id);
      if (requiredTimeView == null) {
        break missingId;
      }
      // Same pattern: the null check here covers only the include itself, and the nested bind
      // handles the views inside it.
      RequiredTimeLayoutBinding requiredTime = RequiredTimeLayoutBinding.bind(requiredTimeView);

      id = garvilio.adventuresync.pokewalker.R.id.layout_toast;
      View toastView = ViewBindings.findChildViewById(rootView, id);
      if (toastView == null) {
        break missingId;
      }
      // Same pattern for the toast layout, bound from toastView once that view is known to exist.
      ToastStarBinding toastLayout = ToastStarBinding.bind(toastView);

      id = garvilio.adventuresync.pokewalker.R.id.ll_ad_container;
      LinearLayoutCompat adLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.ll_bottom_button;
      LinearLayoutCompat bottomButtonLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonLayout == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.ll_detail;
      LinearLayout detailLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.ll_sign_container;
      ConstraintLayout signContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (signContainer == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.ll_sign_status;
      LinearLayoutCompat signStatusLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (signStatusLayout == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.ll_start;
      ConstraintLayout startLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (startLayout == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.ll_sync_error;
      LinearLayout syncErrorLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (syncErrorLayout == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.ll_watch_ad;
      ConstraintLayout watchAdLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (watchAdLayout == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.lt_loading;
      LottieAnimationView loadingAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.pb_loading;
      AppCompatImageView loadingImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.progress;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The value must match the id the layout gives its NestedScrollView, or this lookup returns
      // null and bind() throws.
      id = garvilio.adventuresync.pokewalker.R.id.scrollView;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.tv_add_points;
      TextView addPointsText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addPointsText == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.tv_connect_with_google;
      TextView connectGoogleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (connectGoogleText == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.tv_distance_or_step;
      TextView distanceOrStepText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (distanceOrStepText == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.tv_done;
      TextView doneText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (doneText == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.tv_email;
      TextView emailText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.tv_end_at;
      TextView endAtText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (endAtText == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.tv_end_time;
      TextView endTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (endTimeText == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.tv_end_time_des;
      TextView endTimeDescText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (endTimeDescText == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.tv_go_to_check;
      LinearLayout goToCheckLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (goToCheckLayout == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.tv_my_point_on_start;
      TextView myPointOnStartText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (myPointOnStartText == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.tv_progress_status;
      TextView progressStatusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (progressStatusText == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.tv_retry;
      TextView retryText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (retryText == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.tv_sign_in;
      TextView signInText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (signInText == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.tv_sign_out;
      TextView signOutText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (signOutText == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.tv_sign_status;
      TextView signStatusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (signStatusText == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.tv_start;
      TextView startText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (startText == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.tv_target;
      TextView targetText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (targetText == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.tv_target_value;
      TextView targetValueText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (targetValueText == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.tv_title;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.tv_total_progress;
      TextView totalProgressText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (totalProgressText == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.tv_view_detail;
      TextView viewDetailText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (viewDetailText == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.v_ad_line;
      // Plain View fields need no cast, so for these last three lookups only a missing view can
      // stop binding.
      View adLine = ViewBindings.findChildViewById(rootView, id);
      if (adLine == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.v_bottom_btn_line;
      View bottomBtnLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomBtnLine == null) {
        break missingId;
      }

      id = garvilio.adventuresync.pokewalker.R.id.v_status_placeholder;
      View statusPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (statusPlaceholder == null) {
        break missingId;
      }

      // Every local here was checked for null above; the root is cast again, giving the same
      // object that was stored as containerLayout.
      return new ActivityMainBinding((ConstraintLayout) rootView, adContainer, adImage, adLoading,
          adLayout, adLine, avatarContainer, avatarImage, bottomBtnLine, bottomButtonLayout,
          closeButton, completeImage, containerLayout, addPointsText, connectGoogleText,
          distanceOrStepText, doneText, detailLayout, emailText, feedbackButton, fitIcon, helpButton,
          headerLayout, headerBackgroundImage, endAtText, endTimeText, endTimeDescText,
          goToCheckLayout, loadingAnimation, loadingImage, myPointOnStartText, scrollView,
          remindCheckBox, progressStatusText, progressBar, setupButton, progressLayout,
          progressParentLayout, progressContainer, rootLayout, requiredTime, retryText,
          signInContainer, signInText,
          signContainer, signOutText, signStatusText, startLayout, startText, targetContainer,
          targetLayout, syncErrorLayout, signStatusLayout, targetText, targetSubLayout,
          targetValueText, toastLayout, toolbarLayout, titleText, totalProgressText,
          watchAdLayout, viewDetailText, statusPlaceholder, moreSettings);
    }
    // getResourceName turns the failing numeric id into its package:type/name form for the
    // message. The label and this local may share a name because Java keeps labels in a separate
    // namespace from variables.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is a fixed prefix returned by StringDecoder.decode for these two literal
    // arguments, followed by the resource name. A NullPointerException is thrown whichever view
    // was missing, so callers cannot tell the cases apart by exception type.
    throw new NullPointerException(StringDecoder.decode("PmkHcxtuDiAcZRZ1D3IKZEd2WGVFIChpAGhFSTc6IA==", "testflag") + missingId);
  }
}
