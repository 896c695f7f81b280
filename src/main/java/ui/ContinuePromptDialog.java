/*
 * Adds a continue button that sends the cancel action and closes the dialog, and swaps the
 * location prompt for a GPS permission message. The layout must come from a subclass, since
 * getLayoutResId is not overridden here.
 */
package ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import garvilio.adventuresync.pokewalker.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ContinuePromptDialog extends BottomUpDialog {
    public ContinuePromptDialog(Context context, boolean isNavigation, String confirmIntentAction, boolean showLocationPrompt, String cancelIntentAction) {
        super(context, isNavigation, confirmIntentAction, showLocationPrompt, cancelIntentAction);
    }

    @Override
    protected void bindContentViews(View view) {
        // Runs from the base constructor, so the inflated layout must contain tv_continue_button.
        view.findViewById(R.id.tv_continue_button).setOnClickListener(this);
    }

    @Override
    protected void bindPromptText(View view) {
        super.bindPromptText(view);
        TextView promptText = view.findViewById(R.id.tv_prompt);
        if (this.showLocationPrompt) {
            promptText.setText(R.string.gps_permission);
        }
    }

    @Override
    public void onClick(View view) {
        this.clicked = true;
        // Continue acts like cancel; any other id falls through to the base handling.
        if (view.getId() == R.id.tv_continue_button) {
            if (!TextUtils.isEmpty(this.cancelIntentAction)) {
                LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(new Intent(this.cancelIntentAction));
            }
            dismiss();
            return;
        }
        super.onClick(view);
    }
}
