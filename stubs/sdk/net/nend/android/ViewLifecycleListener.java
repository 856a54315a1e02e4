// Stand-in for the nend SDK's ViewLifecycleListener: told when an ad view is drawn or detached.
package net.nend.android;

import android.view.View;

interface ViewLifecycleListener {
    void onDraw(View view);

    void onDetached(View view);
}
