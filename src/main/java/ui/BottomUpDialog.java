/*
 * Shows a full-width dialog anchored to the bottom of the screen. Its confirm button opens
 * background settings or sends an app-local broadcast, and its cancel button may send another
 * broadcast; both then dismiss the dialog. The constructor inflates the layout named by
 * getLayoutResId, then calls bindContentViews and bindPromptText so subclasses can wire extra
 * views and replace the prompt. The first two hooks throw a NullPointerException in this base
 * class, so subclasses must override them.
 */
package ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import garvilio.adventuresync.pokewalker.R;

import app.util.SystemUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The dialog show at the window bottom.
 */
public class BottomUpDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Assigned before the layout is inflated, so subclass hooks called from the constructor can
     * already read it.
     */
    final protected boolean showLocationPrompt;
    boolean openSettingsOnConfirm = false;
    /**
     * Empty means confirming sends nothing. It is set only after the hooks have run, so they see
     * the initializer value.
     */
    String confirmIntentAction = "";
    protected String cancelIntentAction = "";
    /**
     * Set on any click, including clicks on ids that onClick ignores.
     */
    protected boolean clicked = false;

    public BottomUpDialog(Context context, boolean isNavigation, String confirmIntentAction
            , boolean showLocationPrompt, String cancelIntentAction) {
        this(context, isNavigation, confirmIntentAction, showLocationPrompt, -1, cancelIntentAction);
    }

    public BottomUpDialog(Context context, boolean isNavigation, String confirmIntentAction
            , boolean showLocationPrompt, int maxWidth, String cancelIntentAction) {
        super(context, R.style.BottomUpDialog);
        this.showLocationPrompt = showLocationPrompt;
        clicked = false;
        View view = LayoutInflater.from(context).inflate(getLayoutResId(), null);
        bindContentViews(view);
        View confirmBtn = view.findViewById(R.id.tv_confirm_button);
        confirmBtn.setOnClickListener(this);
        View cancelBtn = view.findViewById(R.id.tv_cancel_button);
        if (null != cancelBtn) {
            cancelBtn.setOnClickListener(this);
        }
        // The layout needs a tv_prompt view whenever showLocationPrompt is true. The formatted
        // string is parsed as HTML and may be replaced by bindPromptText next.
        TextView promptText = view.findViewById(R.id.tv_prompt);
        if (showLocationPrompt) {
            Resources res = context.getResources();
            String string = res.getString(R.string.location_require_des, res.getString(R.string.garvilio_app_name));
            promptText.setText(Html.fromHtml(string));
        }
        bindPromptText(view);
        setView(view);
        // Touching outside does not close the dialog; only the button handling in onClick
        // dismisses it.
        setCanceledOnTouchOutside(false);
        openSettingsOnConfirm = isNavigation;
        this.confirmIntentAction = confirmIntentAction;
        this.cancelIntentAction = cancelIntentAction;
    }

    protected void bindPromptText(View view) {
    }

    protected int getLayoutResId() {
        throw null;
    }

    protected void bindContentViews(View view) {
        throw null;
    }

    @Override
    public void onClick(View view) {
        clicked = true;
        int id = view.getId();
        // Other ids return without dismissing. Cancel broadcasts its action when non-empty.
        // Confirm opens background settings when built as navigation and otherwise broadcasts its
        // action.
        if (id != R.id.tv_cancel_button) {
            if (id != R.id.tv_confirm_button) {
                return;
            }
            if (openSettingsOnConfirm) {
                SystemUtils.openBackgroundSettings(view.getContext());
            } else if (!TextUtils.isEmpty(confirmIntentAction)) {
                LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(new Intent(confirmIntentAction));
            }
        } else if (!TextUtils.isEmpty(cancelIntentAction)) {
            LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(new Intent(cancelIntentAction));
        }
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        if (null != window) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // A transparent window background leaves only the inflated layout's own drawing
            // visible.
            window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.transparent));
        }
    }
}
