// Stand-in for the nend SDK's SdkInitializer: keeps the application context; there is nothing else to set up.
package net.nend.android;

import android.content.Context;

final class SdkInitializer {
    static Context applicationContext;

    private SdkInitializer() {
    }

    static void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
