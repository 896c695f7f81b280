// Stand-in for the privacy-policy library's policy screen (not served): an empty Activity, named only in an instanceof check.
package ltd.inston.core.activity;

public class PolicyActivity extends android.app.Activity {
}
