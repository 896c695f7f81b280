/*
 * Holds typed references to the views of the activity_language_select layout, whose root is a
 * LinearLayoutCompat. Both inflate overloads end in bind, which looks up fourteen children by id
 * and throws a NullPointerException naming the first one it cannot find. The fifteenth public
 * field, rootContainer, is never looked up. It is the root view itself, so it and getRoot refer to
 * the same object. Among the required children are a LottieAnimationView and a ConstraintLayout
 * Barrier, and both are checked the same way as the other views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import app.strings.StringDecoder;
import garvilio.adventuresync.pokewalker.R;

public final class LanguageSelectBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Same object as rootContainer; this private field is what getRoot returns.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final CardView adCard;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final LottieAnimationView adLoadingView;

  /**
   * A Barrier is a ConstraintLayout helper that positions other views and draws nothing. bind
   * still requires it to be present, like any visible child.
   */
  @NonNull
  public final Barrier barrierBottom;

  @NonNull
  public final ConstraintLayout clBubble;

  @NonNull
  public final FrameLayout flAdContainer;

  @NonNull
  public final FrameLayout flBubble;

  @NonNull
  public final AppCompatImageView ivBubbleArrow;

  @NonNull
  public final AppCompatImageView ivStart;

  @NonNull
  public final AppCompatImageView ivStartNormal;

  /**
   * Filled in bind by casting the root, not by an id lookup, so it always equals getRoot().
   */
  @NonNull
  public final LinearLayoutCompat rootContainer;

  @NonNull
  public final LinearLayout llToolbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvPop;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private; called only from bind, once all fourteen looked-up views are non-null.
   */
  private LanguageSelectBinding(@NonNull LinearLayoutCompat rootView, @NonNull CardView adCard,
      @NonNull FrameLayout adContainer, @NonNull LottieAnimationView adLoadingView,
      @NonNull Barrier barrierBottom, @NonNull ConstraintLayout clBubble,
      @NonNull FrameLayout flAdContainer, @NonNull FrameLayout flBubble,
      @NonNull AppCompatImageView ivBubbleArrow, @NonNull AppCompatImageView ivStart,
      @NonNull AppCompatImageView ivStartNormal, @NonNull LinearLayoutCompat rootContainer,
      @NonNull LinearLayout llToolbar, @NonNull RecyclerView recyclerView, @NonNull TextView tvPop,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.adCard = adCard;
    this.adContainer = adContainer;
    this.adLoadingView = adLoadingView;
    this.barrierBottom = barrierBottom;
    this.clBubble = clBubble;
    this.flAdContainer = flAdContainer;
    this.flBubble = flBubble;
    this.ivBubbleArrow = ivBubbleArrow;
    this.ivStart = ivStart;
    this.ivStartNormal = ivStartNormal;
    this.rootContainer = rootContainer;
    this.llToolbar = llToolbar;
    this.recyclerView = recyclerView;
    this.tvPop = tvPop;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached; the caller attaches getRoot afterwards.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root itself. Passing the parent
    // still lets the root's layout parameters be built for it.
    View root = inflater.inflate(R.layout.activity_language_select, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, since addView is called on it
      // without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // The fourteen lookups run in the order written, and a break leaves id at the first failure.
    // The rootContainer assignment between iv_start_normal and ll_toolbar never breaks the block,
    // so id at a break always belongs to a child lookup.
    missingId: {
      id = R.id.ad_card;
      // Searches only the views below the root and returns null when none carries the id. The
      // result is cast to CardView by inference, so a view with this id but another class throws
      // ClassCastException.
      CardView adCard = ViewBindings.findChildViewById(rootView, id);
      if (adCard == null) {
        break missingId;
      }

      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.ad_loading_view;
      LottieAnimationView adLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (adLoadingView == null) {
        break missingId;
      }

      id = R.id.barrier_bottom;
      Barrier barrierBottom = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottom == null) {
        break missingId;
      }

      id = R.id.cl_bubble;
      ConstraintLayout clBubble = ViewBindings.findChildViewById(rootView, id);
      if (clBubble == null) {
        break missingId;
      }

      id = R.id.fl_ad_container;
      FrameLayout flAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAdContainer == null) {
        break missingId;
      }

      id = R.id.fl_bubble;
      FrameLayout flBubble = ViewBindings.findChildViewById(rootView, id);
      if (flBubble == null) {
        break missingId;
      }

      id = R.id.iv_bubble_arrow;
      AppCompatImageView ivBubbleArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBubbleArrow == null) {
        break missingId;
      }

      id = R.id.iv_start;
      AppCompatImageView ivStart = ViewBindings.findChildViewById(rootView, id);
      if (ivStart == null) {
        break missingId;
      }

      id = R.id.iv_start_normal;
      AppCompatImageView ivStartNormal = ViewBindings.findChildViewById(rootView, id);
      if (ivStartNormal == null) {
        break missingId;
      }

      // findChildViewById looks only below the root, so the root is taken as is instead of being
      // searched for. If the root is not a LinearLayoutCompat, this cast throws ClassCastException
      // before ll_toolbar is checked.
      LinearLayoutCompat rootContainer = (LinearLayoutCompat) rootView;

      id = R.id.ll_toolbar;
      LinearLayout llToolbar = ViewBindings.findChildViewById(rootView, id);
      if (llToolbar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_pop;
      TextView tvPop = ViewBindings.findChildViewById(rootView, id);
      if (tvPop == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed. The root is cast again here, and this cast
      // cannot fail because the same cast already passed for rootContainer.
      return new LanguageSelectBinding((LinearLayoutCompat) rootView, adCard, adContainer,
          adLoadingView, barrierBottom, clBubble, flAdContainer, flBubble, ivBubbleArrow, ivStart,
          ivStartNormal, rootContainer, llToolbar, recyclerView, tvPop, tvTitle);
    }
    // For example, an absent tv_pop gives "garvilio.adventuresync.pokewalker:id/tv_pop".
    String missingId = rootView.getResources().getResourceName(id);
    // The decoded text is followed directly by the resource name of the missing id; concat inserts
    // no separator.
    throw new NullPointerException(StringDecoder.decode("PmkHcxtuDiAcZRZ1D3IKZEd2WGVFIChpAGhFSTc6IA==", "testflag").concat(missingId));
  }
}
