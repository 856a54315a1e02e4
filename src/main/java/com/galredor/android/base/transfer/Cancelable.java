/*
 * Declares one cancel operation with a flag that says whether running work may be interrupted.
 */
package com.galredor.android.base.transfer;

public interface Cancelable {

    void cancel(boolean mayInterruptIfRunning);

}
