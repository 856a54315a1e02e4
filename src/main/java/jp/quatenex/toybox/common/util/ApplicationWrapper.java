/*
 * Forwards cache directory, package name and application context lookups to a stored Context.
 */
package jp.quatenex.toybox.common.util;

import android.app.Application;
import android.content.Context;

import java.io.File;

public class ApplicationWrapper {
	protected final Context context;

	public ApplicationWrapper() {
		this.context = null;
	}
	
	public ApplicationWrapper(final Context context) {
		// A non-Application context is swapped for its application context before being stored.
		this.context = !(context instanceof Application) ? context.getApplicationContext() : context;
	}
	
	public Context getApplicationContext() {
		return context.getApplicationContext();
	}

	public File getCacheDir() {
		return context.getCacheDir();
	}
	
	public String getPackageName() {
		return context.getPackageName();
	}
}
