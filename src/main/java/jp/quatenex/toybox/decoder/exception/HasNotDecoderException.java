/*
 * Checked exception with a fixed message, raised when no decoder exists for an image.
 */
package jp.quatenex.toybox.decoder.exception;

public class HasNotDecoderException extends Exception {
    private static final long serialVersionUID = 15192510109L;

    public HasNotDecoderException() {
        super("Has not decoder for this image.");
    }
}
