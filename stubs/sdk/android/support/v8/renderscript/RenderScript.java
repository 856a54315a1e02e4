// Stand-in for the support library's RenderScript context: the stand-in scripts run on the JVM, so the
// context holds nothing.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /** The stand-in holds no native memory, so there is nothing to free. */
    public void destroy() {
    }
}
