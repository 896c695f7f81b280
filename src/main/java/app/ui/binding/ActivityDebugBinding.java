/*
 * Binds the views of the activity_debug layout to typed public fields. inflate builds the view
 * tree and hands its root to bind. bind looks up each child by id in a fixed order, stops at the
 * first id that finds no view, and otherwise passes every view to the private constructor. A
 * missing view ends in a NullPointerException carrying the resource name, and a view whose class
 * doesn't match its field fails with a ClassCastException. getRoot returns the root, which must be
 * a LinearLayoutCompat.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garvilio.adventuresync.pokewalker.R;

import app.strings.StringDecoder;

public final class ActivityDebugBinding implements ViewBinding {
    /**
     * Set once in the constructor from views that bind has already checked as non-null, so callers
     * can use these fields without null checks for the binding's lifetime.
     */
    public final Button askFeedbackButton;

    /**
     * Declared as plain CheckBox, unlike most check boxes here, so any CheckBox subclass at
     * cb_check_google_fit binds, including an AppCompatCheckBox.
     */
    public final CheckBox checkGoogleFitCheckBox;

    public final Button cleanNewFlagButton;

    public final Button clearRewardsButton;

    public final Button debugCompleateNotifyButton;

    public final CheckBox debugCheckBox;

    /**
     * Typed as TextView although its id carries the btn_ prefix. Because Button extends TextView,
     * either a Button or a plain TextView at that id binds.
     */
    public final TextView debugSetLoadingView;

    public final Button debugWillCompleateNotifyButton;

    public final Button deletePointButton;

    public final Button deleteRateButton;

    public final Button loadTimeoutButton;

    public final Button loginExButton;

    public final Button loginFailButton;

    public final Button loginGuideButton;

    public final Button loginSucButton;

    public final Button pointAddButton;

    public final Button pointCostButton;

    public final Button storage1Button;

    public final Button storage2Button;

    public final Button testSuitButton;

    public final Button thanksButton;

    public final Button timeSelectorButton;

    public final Button useGuideButton;

    /**
     * These AppCompatCheckBox fields need that class or a subclass in the layout. A plain CheckBox
     * at one of their ids fails the cast in bind.
     */
    public final AppCompatCheckBox alwaysShowRateCheckBox;

    public final AppCompatCheckBox cb0CheckBox;

    public final AppCompatCheckBox cb0LoadingCheckBox;

    public final AppCompatCheckBox cb1CheckBox;

    public final AppCompatCheckBox cb1LoadingCheckBox;

    public final AppCompatCheckBox cb2CheckBox;

    public final AppCompatCheckBox cb2LoadingCheckBox;

    public final AppCompatCheckBox cb3CheckBox;

    public final AppCompatCheckBox cb3LoadingCheckBox;

    public final AppCompatCheckBox cb4CheckBox;

    public final AppCompatCheckBox cb4LoadingCheckBox;

    public final AppCompatCheckBox initiativeCheckBox;

    public final AppCompatCheckBox openAdLoadingCheckBox;

    public final AppCompatCheckBox passiveCheckBox;

    public final AppCompatCheckBox rewardCheckBox;

    public final AppCompatCheckBox useGuideCheckBox;

    public final LinearLayoutCompat adConfigLayout;

    public final EditText pointEditText;

    public final SwitchCompat newUserSwitch;

    public final Toolbar toolbar;

    /**
     * Requires AppCompatEditText, while pointEditText above accepts any EditText.
     */
    public final AppCompatEditText wealTimesEditText;

    public final TextView lastOpenText;

    public final TextView pointsText;

    public final TextView rateInfoText;

    public final TextView serverTimeText;

    /**
     * Typed as plain View, so any widget at v_status_placeholder binds.
     */
    public final View statusPlaceholderView;

    /**
     * Private and exposed only through getRoot, which narrows ViewBinding's View return type to
     * LinearLayoutCompat.
     */
    private final LinearLayoutCompat rootView;

    /**
     * Private, so instances come only from bind, which guarantees every argument is non-null. The
     * parameter order differs from the field declaration order, so a new view must be added at
     * matching positions both here and in bind's constructor call.
     */
    private ActivityDebugBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull Button askFeedbackButton, @NonNull Button cleanNewFlagButton,
            @NonNull Button clearRewardsButton, @NonNull Button debugCompleateNotifyButton,
            @NonNull TextView debugSetLoadingView,
            @NonNull Button debugWillCompleateNotifyButton, @NonNull Button deletePointButton,
            @NonNull Button deleteRateButton, @NonNull Button loadTimeoutButton,
            @NonNull Button loginExButton, @NonNull Button loginFailButton,
            @NonNull Button loginGuideButton, @NonNull Button loginSucButton,
            @NonNull Button pointAddButton, @NonNull Button pointCostButton,
            @NonNull Button storage1Button, @NonNull Button storage2Button,
            @NonNull Button testSuitButton, @NonNull Button thanksButton,
            @NonNull Button timeSelectorButton, @NonNull Button useGuideButton,
            @NonNull AppCompatCheckBox cb0CheckBox,
            @NonNull AppCompatCheckBox cb0LoadingCheckBox, @NonNull AppCompatCheckBox cb1CheckBox,
            @NonNull AppCompatCheckBox cb1LoadingCheckBox, @NonNull AppCompatCheckBox cb2CheckBox,
            @NonNull AppCompatCheckBox cb2LoadingCheckBox, @NonNull AppCompatCheckBox cb3CheckBox,
            @NonNull AppCompatCheckBox cb3LoadingCheckBox, @NonNull AppCompatCheckBox cb4CheckBox,
            @NonNull AppCompatCheckBox cb4LoadingCheckBox,
            @NonNull AppCompatCheckBox alwaysShowRateCheckBox,
            @NonNull CheckBox checkGoogleFitCheckBox, @NonNull CheckBox debugCheckBox,
            @NonNull AppCompatCheckBox initiativeCheckBox,
            @NonNull AppCompatCheckBox openAdLoadingCheckBox,
            @NonNull AppCompatCheckBox passiveCheckBox, @NonNull AppCompatCheckBox rewardCheckBox,
            @NonNull AppCompatCheckBox useGuideCheckBox,
            @NonNull EditText pointEditText, @NonNull AppCompatEditText wealTimesEditText,
            @NonNull LinearLayoutCompat adConfigLayout, @NonNull SwitchCompat newUserSwitch,
            @NonNull Toolbar toolbar, @NonNull TextView lastOpenText, @NonNull TextView pointsText,
            @NonNull TextView rateInfoText, @NonNull TextView serverTimeText,
            @NonNull View statusPlaceholderView) {
        this.rootView = rootView;
        this.askFeedbackButton = askFeedbackButton;
        this.cleanNewFlagButton = cleanNewFlagButton;
        this.clearRewardsButton = clearRewardsButton;
        this.debugCompleateNotifyButton = debugCompleateNotifyButton;
        this.debugSetLoadingView = debugSetLoadingView;
        this.debugWillCompleateNotifyButton = debugWillCompleateNotifyButton;
        this.deletePointButton = deletePointButton;
        this.deleteRateButton = deleteRateButton;
        this.loadTimeoutButton = loadTimeoutButton;
        this.loginExButton = loginExButton;
        this.loginFailButton = loginFailButton;
        this.loginGuideButton = loginGuideButton;
        this.loginSucButton = loginSucButton;
        this.pointAddButton = pointAddButton;
        this.pointCostButton = pointCostButton;
        this.storage1Button = storage1Button;
        this.storage2Button = storage2Button;
        this.testSuitButton = testSuitButton;
        this.thanksButton = thanksButton;
        this.timeSelectorButton = timeSelectorButton;
        this.useGuideButton = useGuideButton;
        this.cb0CheckBox = cb0CheckBox;
        this.cb0LoadingCheckBox = cb0LoadingCheckBox;
        this.cb1CheckBox = cb1CheckBox;
        this.cb1LoadingCheckBox = cb1LoadingCheckBox;
        this.cb2CheckBox = cb2CheckBox;
        this.cb2LoadingCheckBox = cb2LoadingCheckBox;
        this.cb3CheckBox = cb3CheckBox;
        this.cb3LoadingCheckBox = cb3LoadingCheckBox;
        this.cb4CheckBox = cb4CheckBox;
        this.cb4LoadingCheckBox = cb4LoadingCheckBox;
        this.alwaysShowRateCheckBox = alwaysShowRateCheckBox;
        this.checkGoogleFitCheckBox = checkGoogleFitCheckBox;
        this.debugCheckBox = debugCheckBox;
        this.initiativeCheckBox = initiativeCheckBox;
        this.openAdLoadingCheckBox = openAdLoadingCheckBox;
        this.passiveCheckBox = passiveCheckBox;
        this.rewardCheckBox = rewardCheckBox;
        this.useGuideCheckBox = useGuideCheckBox;
        this.pointEditText = pointEditText;
        this.wealTimesEditText = wealTimesEditText;
        this.adConfigLayout = adConfigLayout;
        this.newUserSwitch = newUserSwitch;
        this.toolbar = toolbar;
        this.lastOpenText = lastOpenText;
        this.pointsText = pointsText;
        this.rateInfoText = rateInfoText;
        this.serverTimeText = serverTimeText;
        this.statusPlaceholderView = statusPlaceholderView;
    }

    /**
     * Looks up every view in a fixed order and reports only the first one that is missing. Nothing
     * is kept when a lookup fails, and the views already found are discarded.
     */
    @NonNull
    public static ActivityDebugBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so the error path after it can still read the id that
        // was tried last.
        int id;
        // A break jumps past the return to the error path below. Reaching the return means every
        // lookup succeeded.
        missingId: {
            id = R.id.btn_ask_feedback;
            // findChildViewById searches the views beneath rootView, not rootView itself, and
            // returns null when no descendant has the id.
            Button askFeedbackButton = ViewBindings.findChildViewById(rootView, id);
            if (askFeedbackButton == null) {
                break missingId;
            }

            // Each lookup below repeats the same steps: set id, find the view, and break on null,
            // so id always names the lookup in progress.
            id = R.id.btn_clean_new_flag;
            Button cleanNewFlagButton = ViewBindings.findChildViewById(rootView, id);
            if (cleanNewFlagButton == null) {
                break missingId;
            }

            id = R.id.btn_clear_rewards;
            Button clearRewardsButton = ViewBindings.findChildViewById(rootView, id);
            if (clearRewardsButton == null) {
                break missingId;
            }

            id = R.id.btn_debug_compleate_notify;
            Button debugCompleateNotifyButton = ViewBindings.findChildViewById(rootView, id);
            if (debugCompleateNotifyButton == null) {
                break missingId;
            }

            id = R.id.btn_debug_setloading;
            // The generic result is cast to the local's type. A view at this id whose class is not
            // a TextView throws ClassCastException here instead of breaking out.
            TextView debugSetLoadingView = ViewBindings.findChildViewById(rootView, id);
            if (debugSetLoadingView == null) {
                break missingId;
            }

            id = R.id.btn_debug_willcompleate_notify;
            Button debugWillCompleateNotifyButton = ViewBindings.findChildViewById(rootView, id);
            if (debugWillCompleateNotifyButton == null) {
                break missingId;
            }

            id = R.id.btn_delete_point;
            Button deletePointButton = ViewBindings.findChildViewById(rootView, id);
            if (deletePointButton == null) {
                break missingId;
            }

            id = R.id.btn_delete_rate;
            Button deleteRateButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteRateButton == null) {
                break missingId;
            }

            id = R.id.btn_loadtimeout;
            Button loadTimeoutButton = ViewBindings.findChildViewById(rootView, id);
            if (loadTimeoutButton == null) {
                break missingId;
            }

            id = R.id.btn_login_ex;
            Button loginExButton = ViewBindings.findChildViewById(rootView, id);
            if (loginExButton == null) {
                break missingId;
            }

            // Worked case: if the layout lacks btn_login_fail, the ten lookups before it succeed,
            // id holds R.id.btn_login_fail at the break, and the thrown message ends with that
            // id's resource name.
            id = R.id.btn_login_fail;
            Button loginFailButton = ViewBindings.findChildViewById(rootView, id);
            if (loginFailButton == null) {
                break missingId;
            }

            id = R.id.btn_login_guide;
            Button loginGuideButton = ViewBindings.findChildViewById(rootView, id);
            if (loginGuideButton == null) {
                break missingId;
            }

            id = R.id.btn_login_suc;
            Button loginSucButton = ViewBindings.findChildViewById(rootView, id);
            if (loginSucButton == null) {
                break missingId;
            }

            id = R.id.btn_point_add;
            Button pointAddButton = ViewBindings.findChildViewById(rootView, id);
            if (pointAddButton == null) {
                break missingId;
            }

            id = R.id.btn_point_cost;
            Button pointCostButton = ViewBindings.findChildViewById(rootView, id);
            if (pointCostButton == null) {
                break missingId;
            }

            id = R.id.btn_storage1;
            Button storage1Button = ViewBindings.findChildViewById(rootView, id);
            if (storage1Button == null) {
                break missingId;
            }

            id = R.id.btn_storage2;
            Button storage2Button = ViewBindings.findChildViewById(rootView, id);
            if (storage2Button == null) {
                break missingId;
            }

            id = R.id.btn_testsuit;
            Button testSuitButton = ViewBindings.findChildViewById(rootView, id);
            if (testSuitButton == null) {
                break missingId;
            }

            id = R.id.btn_thanks;
            Button thanksButton = ViewBindings.findChildViewById(rootView, id);
            if (thanksButton == null) {
                break missingId;
            }

            id = R.id.btn_time_selector;
            Button timeSelectorButton = ViewBindings.findChildViewById(rootView, id);
            if (timeSelectorButton == null) {
                break missingId;
            }

            id = R.id.btn_use_guide;
            Button useGuideButton = ViewBindings.findChildViewById(rootView, id);
            if (useGuideButton == null) {
                break missingId;
            }

            // The cb_N and cb_N_loading pairs follow for N from 0 to 4, with each plain box
            // checked before its loading box.
            id = R.id.cb_0;
            AppCompatCheckBox cb0CheckBox = ViewBindings.findChildViewById(rootView, id);
            if (cb0CheckBox == null) {
                break missingId;
            }

            id = R.id.cb_0_loading;
            AppCompatCheckBox cb0LoadingCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (cb0LoadingCheckBox == null) {
                break missingId;
            }

            id = R.id.cb_1;
            AppCompatCheckBox cb1CheckBox = ViewBindings.findChildViewById(rootView, id);
            if (cb1CheckBox == null) {
                break missingId;
            }

            id = R.id.cb_1_loading;
            AppCompatCheckBox cb1LoadingCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (cb1LoadingCheckBox == null) {
                break missingId;
            }

            id = R.id.cb_2;
            AppCompatCheckBox cb2CheckBox = ViewBindings.findChildViewById(rootView, id);
            if (cb2CheckBox == null) {
                break missingId;
            }

            id = R.id.cb_2_loading;
            AppCompatCheckBox cb2LoadingCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (cb2LoadingCheckBox == null) {
                break missingId;
            }

            id = R.id.cb_3;
            AppCompatCheckBox cb3CheckBox = ViewBindings.findChildViewById(rootView, id);
            if (cb3CheckBox == null) {
                break missingId;
            }

            id = R.id.cb_3_loading;
            AppCompatCheckBox cb3LoadingCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (cb3LoadingCheckBox == null) {
                break missingId;
            }

            id = R.id.cb_4;
            AppCompatCheckBox cb4CheckBox = ViewBindings.findChildViewById(rootView, id);
            if (cb4CheckBox == null) {
                break missingId;
            }

            id = R.id.cb_4_loading;
            AppCompatCheckBox cb4LoadingCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (cb4LoadingCheckBox == null) {
                break missingId;
            }

            // Starts the standalone check boxes, which mix AppCompatCheckBox and plain CheckBox
            // types.
            id = R.id.cb_always_showrate;
            AppCompatCheckBox alwaysShowRateCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (alwaysShowRateCheckBox == null) {
                break missingId;
            }

            // A plain CheckBox lookup, so an AppCompatCheckBox at this id also passes.
            id = R.id.cb_check_google_fit;
            CheckBox checkGoogleFitCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (checkGoogleFitCheckBox == null) {
                break missingId;
            }

            id = R.id.cb_debug;
            CheckBox debugCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (debugCheckBox == null) {
                break missingId;
            }

            id = R.id.cb_initiative;
            AppCompatCheckBox initiativeCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (initiativeCheckBox == null) {
                break missingId;
            }

            id = R.id.cb_openad_loading;
            AppCompatCheckBox openAdLoadingCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (openAdLoadingCheckBox == null) {
                break missingId;
            }

            id = R.id.cb_passive;
            AppCompatCheckBox passiveCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (passiveCheckBox == null) {
                break missingId;
            }

            id = R.id.cb_reward;
            AppCompatCheckBox rewardCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (rewardCheckBox == null) {
                break missingId;
            }

            id = R.id.cb_useguide;
            AppCompatCheckBox useGuideCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (useGuideCheckBox == null) {
                break missingId;
            }

            // Bound as a plain EditText, so any EditText subclass at et_point passes.
            id = R.id.et_point;
            EditText pointEditText = ViewBindings.findChildViewById(rootView, id);
            if (pointEditText == null) {
                break missingId;
            }

            id = R.id.et_weal_times;
            AppCompatEditText wealTimesEditText = ViewBindings.findChildViewById(rootView, id);
            if (wealTimesEditText == null) {
                break missingId;
            }

            // Found beneath the root like every other view, so it is a nested layout and not the
            // root LinearLayoutCompat, even though the classes match.
            id = R.id.ll_ad_config;
            LinearLayoutCompat adConfigLayout = ViewBindings.findChildViewById(rootView, id);
            if (adConfigLayout == null) {
                break missingId;
            }

            // Requires appcompat's SwitchCompat. A platform Switch at sw_new_user is not a
            // subclass of it and would fail the cast.
            id = R.id.sw_new_user;
            SwitchCompat newUserSwitch = ViewBindings.findChildViewById(rootView, id);
            if (newUserSwitch == null) {
                break missingId;
            }

            // The imported Toolbar is the androidx.appcompat one, so the layout must use that
            // class, or a subclass, at this id.
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_last_open;
            TextView lastOpenText = ViewBindings.findChildViewById(rootView, id);
            if (lastOpenText == null) {
                break missingId;
            }

            id = R.id.tv_points;
            TextView pointsText = ViewBindings.findChildViewById(rootView, id);
            if (pointsText == null) {
                break missingId;
            }

            id = R.id.tv_rate_info;
            TextView rateInfoText = ViewBindings.findChildViewById(rootView, id);
            if (rateInfoText == null) {
                break missingId;
            }

            id = R.id.tv_server_time;
            TextView serverTimeText = ViewBindings.findChildViewById(rootView, id);
            if (serverTimeText == null) {
                break missingId;
            }

            // The last lookup. Getting past it means no break happened and all 49 views are
            // non-null.
            id = R.id.v_status_placeholder;
            View statusPlaceholderView = ViewBindings.findChildViewById(rootView, id);
            if (statusPlaceholderView == null) {
                break missingId;
            }

            // The cast assumes the view given to bind is a LinearLayoutCompat. Any other root
            // throws ClassCastException here, even after every lookup passed. The arguments follow
            // the constructor's parameter order, not the field order.
            return new ActivityDebugBinding((LinearLayoutCompat) rootView, askFeedbackButton,
                    cleanNewFlagButton, clearRewardsButton, debugCompleateNotifyButton, debugSetLoadingView, debugWillCompleateNotifyButton, deletePointButton, deleteRateButton, loadTimeoutButton, loginExButton, loginFailButton, loginGuideButton, loginSucButton, pointAddButton, pointCostButton, storage1Button, storage2Button, testSuitButton, thanksButton, timeSelectorButton, useGuideButton, cb0CheckBox, cb0LoadingCheckBox, cb1CheckBox, cb1LoadingCheckBox, cb2CheckBox, cb2LoadingCheckBox, cb3CheckBox, cb3LoadingCheckBox, cb4CheckBox, cb4LoadingCheckBox, alwaysShowRateCheckBox, checkGoogleFitCheckBox, debugCheckBox, initiativeCheckBox, openAdLoadingCheckBox, passiveCheckBox, rewardCheckBox, useGuideCheckBox, pointEditText, wealTimesEditText, adConfigLayout, newUserSwitch, toolbar, lastOpenText, pointsText, rateInfoText, serverTimeText, statusPlaceholderView);
        }
        // Reached only through a break, so id is the lookup that failed. getResourceName returns a
        // package:type/entry string, for example one ending in id/btn_login_fail, and throws
        // Resources.NotFoundException if the id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the decoded prefix with the resource name appended. NullPointerException
        // is how a required but absent view is reported to the caller.
        throw new NullPointerException(StringDecoder.decode("PmkHcxtuDiAcZRZ1D3IKZEd2WGVFIChpAGhFSTc6IA==", "testflag").concat(missingId));
    }

    /**
     * Inflates with no parent, so the root gets no parent-derived layout params and is not
     * attached anywhere.
     */
    @NonNull
    public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes attachToRoot false, so the inflater returns the layout's own root rather
        // than the parent, and bind receives the LinearLayoutCompat. A given parent still supplies
        // the layout params.
        View root = inflater.inflate(R.layout.activity_debug, parent, false);
        if (attachToParent) {
            // Attaching by hand keeps root as the value passed to bind. This branch needs a
            // non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        // bind runs after attaching, so a missing view throws while root is already added to
        // parent.
        return bind(root);
    }

    @NonNull
    @Override
    public LinearLayoutCompat getRoot() {
        // The same object bind received and cast, so it is the inflated layout's top view.
        return rootView;
    }
}
