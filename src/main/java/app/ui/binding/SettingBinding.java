/*
 * Gives typed access to thirty-two views of one inflated screen layout through public final
 * fields, so screen code never calls findViewById itself. The inflate overloads create the view
 * tree and pass its root to bind; the short form uses no parent and no attaching. bind looks up
 * every id in one fixed sequence and builds the instance only when all are found. Otherwise it
 * throws at the first gap, naming that id. The binding only holds references: it sets no text,
 * listeners or visibility on any view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;

import app.strings.StringDecoder;
import garvilio.adventuresync.pokewalker.R;

/**
 * View binding for the activity_setting layout.
 */
public final class SettingBinding implements androidx.viewbinding.ViewBinding {
    /**
     * The view handed to bind, cast to LinearLayout only after every child lookup has succeeded;
     * getRoot returns this same object.
     */
    private final LinearLayout rootView;

    /**
     * adContainer and adLayout come from two different ids, fl_ad_container and ll_ad_container,
     * and are of different classes.
     */
    public final FrameLayout adContainer;
    public final ImageButton backButton;
    /**
     * The ImageViews found under iv_loading and iv_notification.
     */
    public final ImageView loadingIcon;
    public final ImageView notificationIcon;
    public final LinearLayoutCompat adLayout;
    public final LinearLayoutCompat historyLayout;
    /**
     * Three LinearLayouts found under ll_sync_complete, ll_sync_error and ll_syncing are held
     * independently. Nothing here sets their visibility, so which one shows is decided by the
     * caller.
     */
    public final LinearLayout syncCompleteLayout;
    public final LinearLayout syncErrorLayout;
    public final LinearLayout syncingLayout;
    /**
     * kmRadio and mileRadio are looked up from the root by their own ids, not through unitGroup.
     * The binding therefore does not check that they belong to that group.
     */
    public final RadioButton kmRadio;
    public final RadioButton mileRadio;
    public final RadioGroup unitGroup;
    /**
     * Cast to the androidx SwitchCompat class in bind, so the layout must declare that class or a
     * subclass under switch_completed_notification.
     */
    public final SwitchCompat completedNotificationSwitch;
    public final TextView backupRestoreText;
    /**
     * The count and unit for distance, and likewise for steps, are separate TextViews, so a number
     * and its unit are set independently.
     */
    public final TextView distanceCount;
    public final TextView distanceUnit;
    public final TextView feedbackText;
    public final TextView helpText;
    public final TextView historyText;
    public final TextView languageText;
    public final TextView notificationText;
    public final TextView quickStartText;
    public final TextView retryText;
    /**
     * Found under tv_retry; like every TextView here, it is required even if the caller never
     * reads it.
     */
    public final TextView reviewUsText;
    public final TextView securityText;
    public final TextView shareText;
    public final TextView stepsCount;
    public final TextView stepsUnit;
    public final TextView versionText;
    /**
     * adLine and both placeholders are plain Views under v_ad_line, v_status_placeholder and
     * v_status_placeholder_1, so bind applies no cast to them.
     */
    public final View adLine;
    public final View statusPlaceholder;
    public final View statusPlaceholder1;

    /**
     * Sixteen parameters share the TextView type, so the argument order at the call in bind must
     * follow this list exactly; a swap compiles and silently binds the wrong view.
     */
    private SettingBinding(LinearLayout rootView,
                           FrameLayout adContainer,
                           ImageButton backButton,
                           ImageView loadingIcon,
                           ImageView notificationIcon,
                           LinearLayoutCompat adLayout,
                           LinearLayoutCompat historyLayout,
                           LinearLayout syncCompleteLayout,
                           LinearLayout syncErrorLayout,
                           LinearLayout syncingLayout,
                           RadioButton kmRadio,
                           RadioButton mileRadio,
                           RadioGroup unitGroup,
                           SwitchCompat completedNotificationSwitch,
                           TextView backupRestoreText,
                           TextView distanceCount,
                           TextView distanceUnit,
                           TextView feedbackText,
                           TextView helpText,
                           TextView historyText,
                           TextView languageText,
                           TextView notificationText,
                           TextView quickStartText,
                           TextView retryText,
                           TextView reviewUsText,
                           TextView securityText,
                           TextView shareText,
                           TextView stepsCount,
                           TextView stepsUnit,
                           TextView versionText,
                           View adLine,
                           View statusPlaceholder,
                           View statusPlaceholder1) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.backButton = backButton;
        this.loadingIcon = loadingIcon;
        this.notificationIcon = notificationIcon;
        this.adLayout = adLayout;
        this.historyLayout = historyLayout;
        this.syncCompleteLayout = syncCompleteLayout;
        this.syncErrorLayout = syncErrorLayout;
        this.syncingLayout = syncingLayout;
        this.kmRadio = kmRadio;
        this.mileRadio = mileRadio;
        this.unitGroup = unitGroup;
        this.completedNotificationSwitch = completedNotificationSwitch;
        this.backupRestoreText = backupRestoreText;
        this.distanceCount = distanceCount;
        this.distanceUnit = distanceUnit;
        this.feedbackText = feedbackText;
        this.helpText = helpText;
        this.historyText = historyText;
        this.languageText = languageText;
        this.notificationText = notificationText;
        this.quickStartText = quickStartText;
        this.retryText = retryText;
        this.reviewUsText = reviewUsText;
        this.securityText = securityText;
        this.shareText = shareText;
        this.stepsCount = stepsCount;
        this.stepsUnit = stepsUnit;
        this.versionText = versionText;
        this.adLine = adLine;
        this.statusPlaceholder = statusPlaceholder;
        this.statusPlaceholder1 = statusPlaceholder1;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent with false means no parent generates layout params for the root
        // during inflation, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent,
                                         boolean attachToParent) {
        // Inflates without attaching, so parent only supplies layout params and the returned view
        // is the layout's own root. It is then attached by hand when asked; with attachToParent
        // true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.activity_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so that, after a break, it names the lookup that
        // returned null. findChildViewById searches below rootView, so rootView itself is never
        // matched.
        int id = R.id.fl_ad_container;
        missingId: {
            // A view of another class under this id throws ClassCastException here, not the
            // NullPointerException built at the end.
            FrameLayout adContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (adContainer == null) {
                break missingId;
            }

            id = R.id.ib_back;
            ImageButton backButton = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.iv_loading;
            ImageView loadingIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (loadingIcon == null) {
                break missingId;
            }

            id = R.id.iv_notification;
            ImageView notificationIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (notificationIcon == null) {
                break missingId;
            }

            id = R.id.ll_ad_container;
            LinearLayoutCompat adLayout = (LinearLayoutCompat) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (adLayout == null) {
                break missingId;
            }

            id = R.id.ll_history;
            LinearLayoutCompat historyLayout = (LinearLayoutCompat) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (historyLayout == null) {
                break missingId;
            }

            id = R.id.ll_sync_complete;
            // Plain LinearLayout casts; a LinearLayoutCompat under these ids would fail, because
            // that class does not extend LinearLayout.
            LinearLayout syncCompleteLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (syncCompleteLayout == null) {
                break missingId;
            }

            id = R.id.ll_sync_error;
            LinearLayout syncErrorLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (syncErrorLayout == null) {
                break missingId;
            }

            id = R.id.ll_syncing;
            LinearLayout syncingLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (syncingLayout == null) {
                break missingId;
            }

            // Each radio button is found by its own id, independent of the rg_unit lookup that
            // follows.
            id = R.id.rb_km;
            RadioButton kmRadio = (RadioButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (kmRadio == null) {
                break missingId;
            }

            id = R.id.rb_mile;
            RadioButton mileRadio = (RadioButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (mileRadio == null) {
                break missingId;
            }

            // The group is looked up after both buttons, so a missing rb_km or rb_mile is reported
            // before a missing rg_unit.
            id = R.id.rg_unit;
            RadioGroup unitGroup = (RadioGroup) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (unitGroup == null) {
                break missingId;
            }

            id = R.id.switch_completed_notification;
            SwitchCompat completedNotificationSwitch = (SwitchCompat) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (completedNotificationSwitch == null) {
                break missingId;
            }

            // From here on, the lookups run through the TextViews in the same order as the fields
            // and constructor parameters.
            id = R.id.tv_backup_restore;
            TextView backupRestoreText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (backupRestoreText == null) {
                break missingId;
            }

            id = R.id.tv_distance_count;
            TextView distanceCount = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (distanceCount == null) {
                break missingId;
            }

            id = R.id.tv_distance_unit;
            TextView distanceUnit = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (distanceUnit == null) {
                break missingId;
            }

            id = R.id.tv_feedback;
            TextView feedbackText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (feedbackText == null) {
                break missingId;
            }

            id = R.id.tv_help;
            TextView helpText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (helpText == null) {
                break missingId;
            }

            id = R.id.tv_history;
            TextView historyText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (historyText == null) {
                break missingId;
            }

            id = R.id.tv_language;
            TextView languageText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (languageText == null) {
                break missingId;
            }

            id = R.id.tv_notification;
            TextView notificationText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (notificationText == null) {
                break missingId;
            }

            id = R.id.tv_quick_start;
            TextView quickStartText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (quickStartText == null) {
                break missingId;
            }

            id = R.id.tv_retry;
            TextView retryText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (retryText == null) {
                break missingId;
            }

            id = R.id.tv_review_us;
            TextView reviewUsText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (reviewUsText == null) {
                break missingId;
            }

            id = R.id.tv_security;
            TextView securityText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (securityText == null) {
                break missingId;
            }

            id = R.id.tv_share;
            TextView shareText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (shareText == null) {
                break missingId;
            }

            id = R.id.tv_steps_count;
            TextView stepsCount = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (stepsCount == null) {
                break missingId;
            }

            id = R.id.tv_steps_unit;
            TextView stepsUnit = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (stepsUnit == null) {
                break missingId;
            }

            id = R.id.tv_version;
            TextView versionText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (versionText == null) {
                break missingId;
            }

            // The remaining three lookups take plain Views with no cast.
            id = R.id.v_ad_line;
            View adLine = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (adLine == null) {
                break missingId;
            }

            id = R.id.v_status_placeholder;
            View statusPlaceholder = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (statusPlaceholder == null) {
                break missingId;
            }

            id = R.id.v_status_placeholder_1;
            View statusPlaceholder1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (statusPlaceholder1 == null) {
                break missingId;
            }

            // Reached only when all thirty-two lookups returned non-null; the root cast to
            // LinearLayout happens here, last.
            return new SettingBinding((LinearLayout) rootView,
                    adContainer, backButton, loadingIcon, notificationIcon,
                    adLayout, historyLayout, syncCompleteLayout, syncErrorLayout, syncingLayout,
                    kmRadio, mileRadio, unitGroup, completedNotificationSwitch,
                    backupRestoreText, distanceCount, distanceUnit, feedbackText,
                    helpText, historyText, languageText, notificationText,
                    quickStartText, retryText, reviewUsText, securityText,
                    shareText, stepsCount, stepsUnit, versionText,
                    adLine, statusPlaceholder, statusPlaceholder1);
        }
        // Example: if tv_retry is missing, the twenty-two lookups before it succeed, and id holds
        // R.id.tv_retry, whose name ends in id/tv_retry. If tv_help and tv_version were both
        // missing, only tv_help would be named, since the block ends at the first null.
        String resourceName = rootView.getResources().getResourceName(id);
        // The message prefix comes from StringDecoder.decode with two fixed arguments, and the
        // full resource name is appended to it.
        throw new NullPointerException(StringDecoder.decode("PmkHcxtuDiAcZRZ1D3IKZEd2WGVFIChpAGhFSTc6IA==", "testflag").concat(resourceName));
    }
}
