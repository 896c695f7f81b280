/*
 * As a Java interface with one method, it can be implemented with a lambda from Java or Kotlin.
 */
package listeners;

import android.os.Bundle;

/** Is told of each event Analytics reports (a breadcrumb). */
public interface AnalyticsListener {
    void onAnalyticsEvent(String name, Bundle params);
}
