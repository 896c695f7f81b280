/*
 * View binding for a layout whose root RelativeLayout is also its content layout and contains one
 * TextView. bind looks the TextView up by id, throws NullPointerException if it is absent, and
 * otherwise builds the binding. The constructor is private, so bind is the only way to get an
 * instance.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garvilio.adventuresync.pokewalker.R;
import app.strings.StringDecoder;

public final class MoreSettingsLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView moreSettingsText;

  private MoreSettingsLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull TextView moreSettingsText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.moreSettingsText = moreSettingsText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreSettingsLayoutBinding bind(@NonNull View rootView) {
    // The root is also contentLayout and is cast first, so a root that is not a RelativeLayout
    // throws ClassCastException before the lookup.
    RelativeLayout contentLayout = (RelativeLayout) rootView;
    // Searches the root's children for the text view's id. It returns null when there is no such
    // view.
    TextView moreSettingsText = ViewBindings.findChildViewById(rootView, R.id.tv_more_settings);
    if (moreSettingsText == null) {
      // With a single view there is no block to break out of, so the lookup id is named directly
      // in the message.
      String missingId = rootView.getResources().getResourceName(R.id.tv_more_settings);
      // The message is a decoded prefix followed by the full resource name of the missing id.
      throw new NullPointerException(StringDecoder.decode("PmkHcxtuDiAcZRZ1D3IKZEd2WGVFIChpAGhFSTc6IA==", "testflag").concat(missingId));
    }
    // The same RelativeLayout fills both the root and the contentLayout fields.
    return new MoreSettingsLayoutBinding(contentLayout, contentLayout, moreSettingsText);
  }
}
