/*
 * Gives typed access to fourteen views of one inflated screen layout through public final fields.
 * Either inflate overload builds the view tree and hands its root to bind; the one-argument form
 * delegates with no parent and no attaching. bind resolves the ids one after another, stops at the
 * first absent one and throws with its resource name. As a result, a returned binding always has
 * every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;

import app.strings.StringDecoder;
import garvilio.adventuresync.pokewalker.R;

/**
 * View binding for the activity_quick_start layout.
 */
public final class QuickStartBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Root of the inflated layout, typed LinearLayout because bind casts the view it receives to
     * that class; getRoot() returns exactly this object.
     */
    private final LinearLayout rootView;

    /**
     * adContainer is the FrameLayout under fl_ad_container, while adLayout is the
     * LinearLayoutCompat under ll_ad_container; both ids are required, and bind fails if either is
     * missing.
     */
    public final FrameLayout adContainer;
    public final ImageButton backButton;
    public final LinearLayoutCompat adLayout;
    public final LinearLayoutCompat startSyncLayout;
    public final NestedScrollView scrollView;
    /**
     * Field names differ from their ids: noticeDescription is found under tv_notice_des_3 and
     * noticeTitle under tv_notice_title_1.
     */
    public final TextView noticeDescription;
    public final TextView noticeTitle;
    /**
     * The numbered fields map to tv_use_des_10, tv_use_des_3, tv_use_des_5 and tv_use_des_6; these
     * are the only use-description ids bound here. Binding another one takes a new field, a new
     * constructor parameter and a new lookup step in bind.
     */
    public final TextView useDescription10;
    public final TextView useDescription3;
    public final TextView useDescription5;
    public final TextView useDescription6;
    public final TextView useTitle;
    /**
     * adLine and statusPlaceholder1 are plain Views, so bind applies no cast to them and accepts a
     * view of any class under their ids.
     */
    public final View adLine;
    public final View statusPlaceholder1;

    /**
     * Seven parameters share the TextView type, so the argument order at the call in bind must
     * follow this list exactly; a swap still compiles and silently binds the wrong view.
     */
    private QuickStartBinding(LinearLayout rootView,
                              FrameLayout adContainer,
                              ImageButton backButton,
                              LinearLayoutCompat adLayout,
                              LinearLayoutCompat startSyncLayout,
                              NestedScrollView scrollView,
                              TextView noticeDescription,
                              TextView noticeTitle,
                              TextView useDescription10,
                              TextView useDescription3,
                              TextView useDescription5,
                              TextView useDescription6,
                              TextView useTitle,
                              View adLine,
                              View statusPlaceholder1) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.backButton = backButton;
        this.adLayout = adLayout;
        this.startSyncLayout = startSyncLayout;
        this.scrollView = scrollView;
        this.noticeDescription = noticeDescription;
        this.noticeTitle = noticeTitle;
        this.useDescription10 = useDescription10;
        this.useDescription3 = useDescription3;
        this.useDescription5 = useDescription5;
        this.useDescription6 = useDescription6;
        this.useTitle = useTitle;
        this.adLine = adLine;
        this.statusPlaceholder1 = statusPlaceholder1;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuickStartBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent with false means no parent generates layout params for the root
        // during inflation, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuickStartBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // Inflates without attaching so parent only supplies layout params, then attaches by hand
        // when asked; with attachToParent true, parent must be non-null because addView is called
        // on it.
        View root = inflater.inflate(R.layout.activity_quick_start, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuickStartBinding bind(@NonNull View rootView) {
        // Lookups run in field order. The first null ends the labeled block through break, which
        // skips the remaining lookups and leaves id on the failing one.
        int id = R.id.fl_ad_container;
        missingId: {
            // Each cast assumes the view under this id has the stated class. A view of another
            // class throws ClassCastException here instead of the NullPointerException thrown
            // below.
            FrameLayout adContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (adContainer == null) {
                break missingId;
            }

            id = R.id.ib_back;
            ImageButton backButton = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.ll_ad_container;
            LinearLayoutCompat adLayout = (LinearLayoutCompat) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (adLayout == null) {
                break missingId;
            }

            id = R.id.ll_start_sync;
            LinearLayoutCompat startSyncLayout = (LinearLayoutCompat) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (startSyncLayout == null) {
                break missingId;
            }

            // The constant name must match the id declared in the layout exactly; this one is
            // scrollView, not in the underscore style of the others.
            id = R.id.scrollView;
            NestedScrollView scrollView = (NestedScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tv_notice_des_3;
            TextView noticeDescription = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (noticeDescription == null) {
                break missingId;
            }

            id = R.id.tv_notice_title_1;
            TextView noticeTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (noticeTitle == null) {
                break missingId;
            }

            id = R.id.tv_use_des_10;
            TextView useDescription10 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (useDescription10 == null) {
                break missingId;
            }

            id = R.id.tv_use_des_3;
            TextView useDescription3 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (useDescription3 == null) {
                break missingId;
            }

            id = R.id.tv_use_des_5;
            TextView useDescription5 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (useDescription5 == null) {
                break missingId;
            }

            id = R.id.tv_use_des_6;
            TextView useDescription6 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (useDescription6 == null) {
                break missingId;
            }

            id = R.id.tv_use_title_1;
            TextView useTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (useTitle == null) {
                break missingId;
            }

            id = R.id.v_ad_line;
            View adLine = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (adLine == null) {
                break missingId;
            }

            id = R.id.v_status_placeholder_1;
            View statusPlaceholder1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (statusPlaceholder1 == null) {
                break missingId;
            }

            // rootView is cast to LinearLayout only after all fourteen lookups succeed, so a
            // missing child is reported before a wrong root class.
            return new QuickStartBinding((LinearLayout) rootView,
                    adContainer, backButton, adLayout, startSyncLayout,
                    scrollView, noticeDescription, noticeTitle,
                    useDescription10, useDescription3, useDescription5,
                    useDescription6, useTitle, adLine,
                    statusPlaceholder1);
        }
        // Example: if tv_use_des_5 is missing, the nine lookups before it succeed, id holds
        // R.id.tv_use_des_5, and the resource name ends in id/tv_use_des_5. If a second view were
        // also missing later on, it would not be reported.
        String resourceName = rootView.getResources().getResourceName(id);
        // The prefix is produced by StringDecoder.decode from two fixed arguments, and the full
        // resource name is appended before throwing.
        throw new NullPointerException(StringDecoder.decode("PmkHcxtuDiAcZRZ1D3IKZEd2WGVFIChpAGhFSTc6IA==", "testflag").concat(resourceName));
    }
}
