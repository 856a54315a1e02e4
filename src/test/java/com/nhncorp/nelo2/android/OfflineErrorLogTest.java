/*
 * Checks that an error logged while Robolectric reports no mobile network is held in the default
 * NeloLog file handler's queue instead of being sent, and that it reaches the NELO host once the
 * network returns. It also checks two other things: HttpsConnector raises Nelo2Exception when a
 * send is refused, and Nelo2Security gives a different ciphertext each time yet decrypts it back.
 * The helpers work together through the static server inherited from AppTestBase. setNetwork
 * changes the shadow ConnectivityManager and broadcasts the change, sent searches the requests
 * that server received, and await polls a condition between settles. The offline test cuts the
 * network before it logs.
 */
package com.nhncorp.nelo2.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.nelo2.android.exception.Nelo2Exception;
import com.nhncorp.nelo2.android.util.Nelo2Security;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.Hosts;
import stubserver.Request;

/**
 * An error logged while the phone has no network is kept in the log file queue, and is sent to the
 * error-log collector once the network comes back.
 */
public class OfflineErrorLogTest extends AppTestBase {

    /**
     * Registers a mobile NetworkInfo in the matching state and makes it the active network only
     * when connected (null otherwise). It then broadcasts CONNECTIVITY_ACTION so that receivers
     * listening for connectivity changes look again.
     */
    private static void setNetwork(boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(connectivity).setActiveNetworkInfo(connected ? mobile : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * True as soon as any request received on the NELO host at path "/" has a body containing the
     * message.
     */
    private static boolean sent(String message) {
        for (Request request : server.received(Hosts.NELO, "/")) {
            if (request.bodyText().contains(message)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Polls at most 50 times with 100 ms settles, about 5 seconds in all, and returns quietly on
     * timeout; the assert after each call is what reports the failure.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            settle(Duration.ofMillis(100));
        }
    }

    @Test
    public void errorLoggedOfflineIsStoredAndSentWhenTheNetworkReturns() throws Exception {
        FileHandler file = NeloLog.getInstance("NELO_Default").getFileHandler();
        setNetwork(false);
        // The nanoTime suffix makes the text unique, so requests left over from other tests cannot
        // match it in sent.
        String message = "upload failed " + System.nanoTime();
        NeloLog.error("UPLOAD_ERROR", message);
        // Waits for the logging to reach the queue before checking it; exactly one entry and no
        // matching request means the event was stored once and not sent.
        await(() -> file.getQueueSize() > 0);
        assertEquals(1, file.getQueueSize());
        assertFalse(sent(message));

        // Bringing the network back must flush the queue: the message has to arrive and the queue
        // size has to drop back to 0.
        setNetwork(true);
        await(() -> sent(message));
        assertTrue(sent(message));
        assertEquals(0, file.getQueueSize());
    }

    @Test
    public void aSendTheCollectorRefusesReachesTheCallerAsFailed() throws Exception {
        // an https address where no collector answers: the stand-in server replies 404
        HttpsConnector connector = new HttpsConnector("https://" + Hosts.UPLOAD + "/no-collector");
        try {
            // The 404 reply must surface as Nelo2Exception; returning normally reaches fail.
            connector.sendMessage(new NeloEvent(), false);
            fail("a refused send passed as sent");
        } catch (Nelo2Exception expected) {
        }
    }

    @Test
    public void theSameTextEncryptsDifferentlyEachTimeAndDecryptsBack() throws Exception {
        String line = "upload failed, upload failed, upload failed, upload failed";
        String first = Nelo2Security.encrypt(line);
        // Two encryptions of the same text differ, so the output is randomized, yet decrypting the
        // first still yields the original line.
        assertNotEquals(first, Nelo2Security.encrypt(line));
        assertEquals(line, Nelo2Security.decrypt(first));
    }
}
