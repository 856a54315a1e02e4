/*
 * Runs real uploads and downloads through the file transfer service, which Transfers.bind has
 * bound for the test. start() wires three channels: transfer broadcasts, recorded as "ACTION MODE"
 * strings, plus listener results and finished job ids. waitFor() then lets the main looper run
 * until the expected number of onDone calls arrives. Queued jobs of one kind form one batch, which
 * sends a single STARTED and a single COMPLETED or CANCELLED broadcast. The tests check this
 * batching, byte-exact round trips, cancelling one queued job, and cancelling everything.
 */
package com.nhncorp.lineq.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.galredor.android.base.transfer.FileTransferManager;
import com.galredor.android.base.transfer.FileTransferService;
import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.api.dto.transfer.DownloadDto;
import com.nhncorp.lineq.api.dto.transfer.ObsUploadDto;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.start.SignUp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Uploads and downloads queued in the file transfer service, its broadcasts, cancelling. */
public class TransferTest extends AppTestBase {

    /**
     * Entries look like "COMPLETED upload": the action's last word, then the mode extra.
     */
    private final List<String> broadcasts = new ArrayList<>();
    /**
     * Holds onSuccess objects and onError status codes in arrival order.
     */
    private final List<Object> results = new ArrayList<>();
    /**
     * Ids of jobs that reached onDone; waitFor counts these.
     */
    private final List<Long> done = new ArrayList<>();
    private FileTransferManager manager;

    private void start() throws Exception {
        // The service must be bound before getInstance, so the manager created here talks to the
        // bound service.
        Transfers.bind();
        Application app = RuntimeEnvironment.getApplication();
        manager = FileTransferManager.getInstance(app);
        IntentFilter filter = new IntentFilter();
        // The three actions are the package name plus ACTION_TRANSFER_ and the state, matching
        // what the service broadcasts.
        for (String action : new String[] {"STARTED", "COMPLETED", "CANCELLED"}) {
            filter.addAction(app.getPackageName() + ".ACTION_TRANSFER_" + action);
        }
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Everything after the last underscore is kept, so "…ACTION_TRANSFER_CANCELLED"
                // with mode download becomes "CANCELLED download".
                broadcasts.add(intent.getAction().substring(intent.getAction().lastIndexOf('_') + 1) + " "
                        + intent.getStringExtra("extra_file_transfer_mode"));
            }
        }, filter);
        manager.setListener(new FileTransferService.FileTransferListener() {
            public void onSuccess(long jobId, Object object) {
                results.add(object);
            }

            // An error is recorded as its status code, so a failed job shows up in results as an
            // Integer, not a DTO.
            public void onError(long jobId, int statusCode, InputStream errorResponse) {
                results.add(statusCode);
            }

            public void onDone(long jobId) {
                done.add(jobId);
            }

            public void onProgress(long jobId, long index, long progress, long secondaryProgress) {
            }

            public void onCancel(long jobId) {
            }
        });
        // Storage is reported as mounted, with 100000 blocks of which 50000 are free and 50000
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
    }

    private ObsUploadRun upload(File file) {
        ObsUploadDto data = new ObsUploadDto();
        // The user key is the one written to preferences by SignUp.member, so each test signs up
        // before uploading.
        data.setUserNo(LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key"));
        data.setOid(ObsUploadRun.getOid());
        data.setSid(ObsUploadDto.Sid.c.name());
        data.setType("image");
        data.setMode(2);
        data.setFile(RuntimeEnvironment.getApplication(), file.getPath());
        return new ObsUploadRun(RuntimeEnvironment.getApplication(), data);
    }

    private DownloadRun download(String url, File to) {
        DownloadDto data = new DownloadDto();
        data.setDownloadUrl(url);
        data.setFileName(to.getPath());
        data.setMode(1);
        return new DownloadRun(RuntimeEnvironment.getApplication(), data);
    }

    private File file(String name, int size) throws Exception {
        // Files go in the app cache dir so every test writes to the same place.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            // The i*31 pattern wraps in a byte (i = 9 gives 279, stored as 23), so the content
            // varies and a byte compare proves the round trip.
            bytes[i] = (byte) (i * 31);
        }
        Files.write(file.toPath(), bytes);
        return file;
    }

    private void waitFor(int jobs) throws Exception {
        // At most 100 rounds of 100 ms of looper time; the loop stops early once enough jobs are
        // done.
        for (int i = 0; i < 100 && done.size() < jobs; i++) {
            settle(Duration.ofMillis(100));
        }
        // An exact compare, so too many finished jobs fail as well as too few.
        assertEquals(jobs, done.size());
    }

    @Test
    public void uploadsThenDownloadsRunAsBatchesAndBroadcast() throws Exception {
        SignUp.member("Mover");
        start();
        File first = file("first.bin", 3000);
        manager.addJob(upload(first));
        manager.addJob(upload(file("second.bin", 5000)));
        waitFor(2);
        // Two uploads queued together form one batch, hence one STARTED and one COMPLETED.
        assertEquals(List.of("STARTED upload", "COMPLETED upload"), broadcasts);
        // Results may arrive in either order, so the DTO whose file is first.bin is picked by
        // comparing files.
        ObsUploadDto uploaded = (ObsUploadDto) results.get(first.equals(((ObsUploadDto) results.get(0)).getFile()) ? 0 : 1);
        // The hash the service reports must match the one the server stored under that oid.
        assertEquals(server.store().uploads.get(uploaded.getOid()).hash, uploaded.getHash());

        File copy = new File(RuntimeEnvironment.getApplication().getCacheDir(), "copy.bin");
        // The download URL is built from the uploaded oid, so this fetches back the first file's
        // bytes.
        manager.addJob(download("http://obs.example/r/app/c/" + uploaded.getOid(), copy));
        waitFor(3);
        assertEquals(List.of("STARTED upload", "COMPLETED upload", "STARTED download", "COMPLETED download"), broadcasts);
        assertArrayEquals(Files.readAllBytes(first.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void aCancelledJobDoesNotRunAndCancellingAllEndsTheBatchAsCancelled() throws Exception {
        SignUp.member("Canceller");
        start();
        // A 3,000,000-byte file gives the downloads below enough work for the third job to still
        // be queued when it is cancelled.
        manager.addJob(upload(file("big.bin", 3_000_000)));
        waitFor(1);
        String url = "http://obs.example/r/app/c/" + ((ObsUploadDto) results.get(0)).getOid();
        File[] copies = new File[3];
        long[] ids = new long[3];
        for (int i = 0; i < 3; i++) {
            copies[i] = new File(RuntimeEnvironment.getApplication().getCacheDir(), "copy" + i + ".bin");
            ids[i] = manager.addJob(download(url, copies[i]));
        }
        // cancelJob returns true for the queued third download.
        assertTrue(manager.cancelJob(ids[2]));
        // Four done calls means upload, two downloads and the cancelled one, which still reaches
        // onDone although it writes no file.
        waitFor(4);
        assertEquals(3_000_000, copies[0].length());
        assertEquals(3_000_000, copies[1].length());
        assertFalse(copies[2].exists());
        // The two downloads that ran form one batch, and the cancelled job adds no broadcast of
        // its own.
        assertEquals(List.of("STARTED upload", "COMPLETED upload", "STARTED download", "COMPLETED download"), broadcasts);

        manager.addJob(download(url, new File(RuntimeEnvironment.getApplication().getCacheDir(), "late.bin")));
        // Cancelling all right after queueing ends that batch with CANCELLED download, and no
        // download is left running.
        manager.cancelAllJob();
        waitFor(5);
        assertEquals("CANCELLED download", broadcasts.get(broadcasts.size() - 1));
        assertFalse(manager.isNowDownload());
    }

    @Test
    public void cancellingAllWhileNothingRunsLeavesTheNextBatchCompleted() throws Exception {
        SignUp.member("Idler");
        start();
        // cancelAllJob with nothing queued must not carry over: the next upload batch still ends
        // COMPLETED.
        manager.cancelAllJob();
        manager.addJob(upload(file("after.bin", 3000)));
        waitFor(1);
        assertEquals(List.of("STARTED upload", "COMPLETED upload"), broadcasts);
    }
}
