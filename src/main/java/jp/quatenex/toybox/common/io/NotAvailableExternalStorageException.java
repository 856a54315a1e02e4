/*
 * An IOException carrying a numeric reason code, limited to media-not-available or
 * not-enough-space.
 */
package jp.quatenex.toybox.common.io;

import java.io.IOException;

public final class NotAvailableExternalStorageException extends IOException {

private static final long serialVersionUID = 4809443739689726512L;

public final static int REASON_MEDIA_NOT_AVAILABLE = 1;

public final static int REASON_NO_ENOUGH_SPACE = 2;

/**
 * Public and final, so callers read the cause directly instead of parsing the message.
 */
public final int reason;

public NotAvailableExternalStorageException(final int reason) throws IllegalArgumentException {
	this(reason, null);
}

public NotAvailableExternalStorageException(final int reason, final String message) throws IllegalArgumentException {
	super(message);
	// Any other code is refused with IllegalArgumentException, so reason always holds one of the
	// two constants.
	switch (reason) {
	case REASON_MEDIA_NOT_AVAILABLE:
	case REASON_NO_ENOUGH_SPACE:
		this.reason = reason;
		break;
	default:
		throw new IllegalArgumentException(String.valueOf(reason));
	}
}

}
