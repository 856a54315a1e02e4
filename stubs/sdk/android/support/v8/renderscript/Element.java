// Stand-in for the support library's RenderScript Element: the pixel format of an allocation (only
// 4 x 8-bit channels, the ARGB of a Bitmap).
package android.support.v8.renderscript;

public class Element {
    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
