/*
 * Holds direct references to the views of one inflated dialog layout, so callers read fields
 * instead of repeating findViewById. inflate builds the view tree and passes its root to bind.
 * bind looks up each required child by id in a fixed order and either returns a fully populated
 * instance or throws, naming the first id it could not find. Every field is final and set once in
 * the private constructor, so a returned instance never holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.strings.StringDecoder;
import garvilio.adventuresync.pokewalker.R;

/**
 * View binding for the dialog_ad layout.
 */
public final class DialogAdBinding implements androidx.viewbinding.ViewBinding {
    /**
     * bind casts the view it received to ConstraintLayout only after all six child lookups
     * succeed, so a root of another class throws ClassCastException there; getRoot hands back this
     * same object.
     */
    private final ConstraintLayout rootView;

    public final AppCompatCheckBox agreeCheckBox;
    public final LinearLayoutCompat contentLayout;
    public final TextView cancelText;
    public final TextView contentText;
    public final TextView startText;
    public final View header;

    /**
     * Private, so instances come only from bind, which passes a non-null view for every parameter.
     */
    private DialogAdBinding(ConstraintLayout rootView,
                            AppCompatCheckBox agreeCheckBox,
                            LinearLayoutCompat contentLayout,
                            TextView cancelText,
                            TextView contentText,
                            TextView startText,
                            View header) {
        this.rootView = rootView;
        this.agreeCheckBox = agreeCheckBox;
        this.contentLayout = contentLayout;
        this.cancelText = cancelText;
        this.contentText = contentText;
        this.startText = startText;
        this.header = header;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAdBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // Inflating with attachToParent false still lets parent supply layout params for the root,
        // while the returned view stays the layout's own root rather than parent. The view is then
        // attached by hand, so bind always receives that root. Only the three-argument form exists
        // here, so callers always choose parent and the flag; when the flag is true, parent must
        // be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.dialog_ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAdBinding bind(@NonNull View rootView) {
        // id is updated before every lookup, so when a lookup returns null and the block is left,
        // id still holds the id that failed. findChildViewById searches below rootView, so
        // rootView itself is never matched.
        int id = R.id.cb_agree;
        missingId: {
            AppCompatCheckBox agreeCheckBox = (AppCompatCheckBox) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (agreeCheckBox == null) {
                break missingId;
            }

            id = R.id.ll_content;
            LinearLayoutCompat contentLayout = (LinearLayoutCompat) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView cancelText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (cancelText == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView contentText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (contentText == null) {
                break missingId;
            }

            id = R.id.tv_start;
            TextView startText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (startText == null) {
                break missingId;
            }

            id = R.id.v_header;
            View header = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            // Reached only when all six lookups returned non-null.
            return new DialogAdBinding((ConstraintLayout) rootView,
                    agreeCheckBox, contentLayout, cancelText, contentText, startText, header);
        }
        // Example: if tv_content is absent, the first three lookups succeed and id was last set to
        // R.id.tv_content. getResourceName then yields that id's full name in package:type/entry
        // form, ending in id/tv_content.
        String resourceName = rootView.getResources().getResourceName(id);
        // The message prefix comes from StringDecoder.decode with two fixed arguments, and the
        // resource name is appended to it; callers get an exception at bind time rather than a
        // binding with a null field.
        throw new NullPointerException(StringDecoder.decode("PmkHcxtuDiAcZRZ1D3IKZEd2WGVFIChpAGhFSTc6IA==", "testflag").concat(resourceName));
    }
}
