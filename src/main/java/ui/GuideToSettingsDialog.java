/*
 * Uses the dialog_drive_permission3 layout and always shows the guide-to-settings text, replacing
 * any prompt set by the parent classes while keeping their button handling.
 */
package ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import garvilio.adventuresync.pokewalker.R;

public class GuideToSettingsDialog extends ContinuePromptDialog {
    public GuideToSettingsDialog(Context context, boolean isNavigation, String confirmIntentAction, boolean showLocationPrompt, String cancelIntentAction) {
        super(context, isNavigation, confirmIntentAction, showLocationPrompt, cancelIntentAction);
    }

    @Override
    protected void bindPromptText(View view) {
        super.bindPromptText(view);
        ((TextView) view.findViewById(R.id.tv_prompt)).setText(R.string.guide_to_settings);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_drive_permission3;
    }
}
