/*
 * Holds typed references to the four child views of the daily reward dialog layout, whose root is
 * a RelativeLayout. inflate builds the layout detached and hands its root to bind. bind looks up
 * each child id in a fixed order and builds the object only when every one is found. Otherwise it
 * throws a NullPointerException naming the first id it could not find. Callers show getRoot and
 * use the public fields to fill in text and attach listeners.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garvilio.adventuresync.pokewalker.R;
import app.strings.StringDecoder;

public final class DailyRewardDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as RelativeLayout because bind casts the
   * root view to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayoutCompat llDailyRewardDes;

  @NonNull
  public final TextView tvClaim;

  @NonNull
  public final TextView tvRewardDes;

  private DailyRewardDialogBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivClose,
      @NonNull LinearLayoutCompat llDailyRewardDes, @NonNull TextView tvClaim,
      @NonNull TextView tvRewardDes) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.llDailyRewardDes = llDailyRewardDes;
    this.tvClaim = tvClaim;
    this.tvRewardDes = tvRewardDes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DailyRewardDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root rather than parent, which is
    // the view bind expects. Passing parent still lets the root's layout params be resolved
    // against it. When attachToParent is true, parent must be non-null, since addView is called on
    // it directly.
    View root = inflater.inflate(R.layout.fragment_daily_reward_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DailyRewardDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below.
    int id;
    // Each step sets id before searching, so on a break id holds exactly the view that was not
    // found, and no later id is tried.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_daily_reward_des;
      LinearLayoutCompat llDailyRewardDes = ViewBindings.findChildViewById(rootView, id);
      if (llDailyRewardDes == null) {
        break missingId;
      }

      id = R.id.tv_claim;
      TextView tvClaim = ViewBindings.findChildViewById(rootView, id);
      if (tvClaim == null) {
        break missingId;
      }

      id = R.id.tv_reward_des;
      TextView tvRewardDes = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardDes == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout; it runs
      // only after all four children were found.
      return new DailyRewardDialogBinding((RelativeLayout) rootView, ivClose, llDailyRewardDes,
          tvClaim, tvRewardDes);
    }
    // For example, if iv_close is found but ll_daily_reward_des is not, id still holds
    // R.id.ll_daily_reward_des. getResourceName turns it into its full package:type/entry name,
    // which is appended to the decoded message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("PmkHcxtuDiAcZRZ1D3IKZEd2WGVFIChpAGhFSTc6IA==", "testflag").concat(missingId));
  }
}
