package com.nhncorp.lineq.transfer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.galredor.android.base.transfer.FileTransferManager;
import com.galredor.android.base.transfer.FileTransferService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Test helper: Robolectric binds no service by itself. This makes FileTransferService answer the
 * bind that FileTransferManager.init asks for, as Android does when the application starts; the
 * manager of an earlier test's application is dropped first.
 */
public final class Transfers {

    private Transfers() {
    }

    public static FileTransferService bind() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FileTransferService service = Robolectric.setupService(FileTransferService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileTransferService.class), service.onBind(null));
        Field instance = FileTransferManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        FileTransferManager.init(app);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }
}
