/*
 * Tests how BasicFileDownloader resumes a partial file, against an HttpServer on a free port of
 * 127.0.0.1. Every path under /files/ gets a 206 carrying bytes 4-11 of a 12-byte body, so
 * resuming a 4-byte file receives exactly the missing tail. One test hands openFileOutputStream a
 * response whose range starts at another offset and expects an IOException and no file left
 * behind. The other cancels mid-transfer and expects CancelException rather than a completed
 * download. The server is started before each test and stopped after it.
 */
package jp.quatenex.toybox.downloader.basic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import jp.quatenex.toybox.common.net.HttpClientWrapperImpl;
import jp.quatenex.toybox.downloader.DownloadObserver;
import jp.quatenex.toybox.downloader.DownloadStatus;
import jp.quatenex.toybox.downloader.io.CancelException;

import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Resumed downloads into a file from a local server on a port of its own. */
public class BasicFileDownloaderTest {

    /**
     * Gives each test its own files, deleted after the test.
     */
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back into base; backlog 0 takes
        // the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler ignores the request's headers, Range included, so every request gets the
        // same 8-byte reply.
        server.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // The second half of "abcdefghijkl".
                ex.getResponseHeaders().set("Content-Range", "bytes 4-11/12");
                reply(ex, 206, "efghijkl");
                ex.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        // Passing the exact body length makes the reply use a fixed Content-Length instead of
        // chunked encoding.
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    private static BasicFileDownloader<Object> downloader(String url, DownloadObserver observer, boolean useRange) {
        BasicFileDownloader<Object> downloader = new BasicFileDownloader<Object>(url, null, observer, useRange);
        downloader.setHttpClientWrapper(new HttpClientWrapperImpl());
        return downloader;
    }

    private File fileWith(String text) throws IOException {
        File file = tmp.newFile();
        FileOutputStream os = new FileOutputStream(file);
        os.write(text.getBytes("UTF-8"));
        os.close();
        return file;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void resumeRefusesARangeStartingAtAnotherOffset() throws IOException {
        // A 10-byte file can only be continued from offset 10, but this range starts at 100, so
        // opening must throw IOException and the file must be gone afterwards.
        File file = fileWith("0123456789");
        BasicHttpResponse res = new BasicHttpResponse(HttpVersion.HTTP_1_1, 206, "Partial Content");
        res.addHeader("Content-Range", "bytes 100-109/110");
        try {
            // close only runs if opening wrongly succeeded, releasing the stream before fail.
            downloader(base + "/files/c", null, true).openFileOutputStream(file, res).close();
            fail("a range from byte 100 was appended to a 10-byte file");
        } catch (IOException expected) {
        }
        assertFalse(file.exists());
    }

    @Test
    public void cancelDuringAResumeIsNotTakenAsCompleted() throws IOException {
        File file = fileWith("abcd");
        BasicFileDownloader<Object> downloader = downloader(base + "/files/c", new DownloadObserver() {
            @Override
            public void update(DownloadStatus status) {
            }

            @Override
            public int getDownloadBufferSize() {
                // A 4-byte buffer splits the 8-byte tail into two reads.
                return 4;
            }
        }, true);
        // With 4 bytes already present and 4 read per step, the cancel lands after 8 of the 12
        // bytes, as the fail message says; that message also prints whatever the file then holds.
        downloader.setRangeTestCanceled(true);
        try {
            downloader.download(file);
            fail("canceled after 8 of 12 bytes, yet completed: " + read(file));
        } catch (CancelException expected) {
        }
    }
}
