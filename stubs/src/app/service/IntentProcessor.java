// Stand-in for Firebase messaging's EnhancedIntentService (renamed); only BackgroundRunnable mode 4 uses it, which nothing constructs.
package app.service;

import android.content.Intent;

public interface IntentProcessor {
    void processIntent(Intent intent);
}
