package jp.quatenex.toybox.drawablefactory.util;

/**
 * Width and height in pixels.
 */
public class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
