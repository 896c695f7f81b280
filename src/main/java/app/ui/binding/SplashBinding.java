/*
 * Gives typed access to fourteen views of one inflated screen layout through public final fields.
 * An inflate overload builds the view tree and passes its root to bind; the one-argument overload
 * uses no parent and does not attach. bind looks up each id in turn, leaves at the first one it
 * cannot find and throws with that resource name. Otherwise it builds an instance in which every
 * field is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.strings.StringDecoder;
import garvilio.adventuresync.pokewalker.R;

/**
 * View binding for the actvity_splash layout.
 */
public final class SplashBinding implements androidx.viewbinding.ViewBinding {
    /**
     * The view handed to bind, cast to ConstraintLayout only after every child lookup succeeds.
     */
    private final ConstraintLayout rootView;

    /**
     * normalLayout and firstLayout are nested ConstraintLayouts found under cl_normal and
     * cstl_first. Both must exist in the layout, whichever one the caller shows.
     */
    public final ConstraintLayout normalLayout;
    public final ConstraintLayout firstLayout;
    /**
     * The Guidelines found under g_1, g_2 and guideline1; thirdGuideline comes from guideline1,
     * not from a third g_ id.
     */
    public final Guideline firstGuideline;
    public final Guideline secondGuideline;
    public final Guideline thirdGuideline;
    /**
     * The ImageViews found under iv_icon_first, iv_left, iv_logo and iv_right.
     */
    public final ImageView firstIcon;
    public final ImageView leftIcon;
    public final ImageView logoIcon;
    public final ImageView rightIcon;
    public final LinearLayoutCompat textLayout;
    /**
     * The ProgressBar found under pb_loading; the binding does not start or stop it.
     */
    public final ProgressBar loadingBar;
    public final TextView subtitleText;
    public final TextView syncToGfText;
    public final TextView firstTitleText;

    /**
     * Several parameters share a type (three Guidelines, four ImageViews, three TextViews), so the
     * call in bind must pass arguments in exactly this order; a swap compiles and silently binds
     * the wrong view.
     */
    private SplashBinding(ConstraintLayout rootView,
                          ConstraintLayout normalLayout,
                          ConstraintLayout firstLayout,
                          Guideline firstGuideline,
                          Guideline secondGuideline,
                          Guideline thirdGuideline,
                          ImageView firstIcon,
                          ImageView leftIcon,
                          ImageView logoIcon,
                          ImageView rightIcon,
                          LinearLayoutCompat textLayout,
                          ProgressBar loadingBar,
                          TextView subtitleText,
                          TextView syncToGfText,
                          TextView firstTitleText) {
        this.rootView = rootView;
        this.normalLayout = normalLayout;
        this.firstLayout = firstLayout;
        this.firstGuideline = firstGuideline;
        this.secondGuideline = secondGuideline;
        this.thirdGuideline = thirdGuideline;
        this.firstIcon = firstIcon;
        this.leftIcon = leftIcon;
        this.logoIcon = logoIcon;
        this.rightIcon = rightIcon;
        this.textLayout = textLayout;
        this.loadingBar = loadingBar;
        this.subtitleText = subtitleText;
        this.syncToGfText = syncToGfText;
        this.firstTitleText = firstTitleText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent with false means no parent generates layout params for the root
        // during inflation, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater inflater,
                                        @Nullable ViewGroup parent,
                                        boolean attachToParent) {
        // Inflates without attaching, so parent only supplies layout params, then attaches by hand
        // when asked. With attachToParent true, parent must be non-null because addView is called
        // on it.
        View root = inflater.inflate(R.layout.actvity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SplashBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup, so after a break it holds the id whose lookup
        // returned null.
        int id = R.id.cl_normal;
        missingId: {
            // findChildViewById searches below rootView, so cl_normal must be on a descendant; the
            // root ConstraintLayout itself is never returned here.
            ConstraintLayout normalLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (normalLayout == null) {
                break missingId;
            }

            id = R.id.cstl_first;
            ConstraintLayout firstLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (firstLayout == null) {
                break missingId;
            }

            // Each Guideline cast requires that class under the id; any other view class throws
            // ClassCastException here.
            id = R.id.g_1;
            Guideline firstGuideline = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (firstGuideline == null) {
                break missingId;
            }

            id = R.id.g_2;
            Guideline secondGuideline = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (secondGuideline == null) {
                break missingId;
            }

            id = R.id.guideline1;
            Guideline thirdGuideline = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (thirdGuideline == null) {
                break missingId;
            }

            id = R.id.iv_icon_first;
            ImageView firstIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }

            id = R.id.iv_left;
            ImageView leftIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = R.id.iv_logo;
            ImageView logoIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (logoIcon == null) {
                break missingId;
            }

            id = R.id.iv_right;
            ImageView rightIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = R.id.ll_text;
            LinearLayoutCompat textLayout = (LinearLayoutCompat) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (textLayout == null) {
                break missingId;
            }

            id = R.id.pb_loading;
            ProgressBar loadingBar = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (loadingBar == null) {
                break missingId;
            }

            id = R.id.tv_sub;
            TextView subtitleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.tv_sync_to_gf;
            TextView syncToGfText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (syncToGfText == null) {
                break missingId;
            }

            id = R.id.tv_title_first;
            TextView firstTitleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (firstTitleText == null) {
                break missingId;
            }

            // Reached only after all fourteen lookups succeed; the root cast happens here, so a
            // missing child is reported before a wrong root class.
            return new SplashBinding((ConstraintLayout) rootView,
                    normalLayout, firstLayout, firstGuideline, secondGuideline, thirdGuideline,
                    firstIcon, leftIcon, logoIcon, rightIcon, textLayout,
                    loadingBar, subtitleText, syncToGfText, firstTitleText);
        }
        // Example: if pb_loading is missing, the ten lookups before it succeed, and id holds
        // R.id.pb_loading, whose full name ends in id/pb_loading.
        String resourceName = rootView.getResources().getResourceName(id);
        // The prefix is produced by StringDecoder.decode from two fixed arguments, and the
        // resource name is appended to it.
        throw new NullPointerException(StringDecoder.decode("PmkHcxtuDiAcZRZ1D3IKZEd2WGVFIChpAGhFSTc6IA==", "testflag").concat(resourceName));
    }
}
