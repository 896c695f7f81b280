// Stand-in for the privacy-policy library's policy screen (not served): shows the title it is opened with.
package ltd.inston.core.activity;

import android.os.Bundle;
import android.widget.TextView;

public class PolicyActivity extends android.app.Activity {
    public static final String EXTRA_TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        setContentView(title);
    }
}
