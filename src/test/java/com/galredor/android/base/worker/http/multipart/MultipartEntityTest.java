/*
 * Writes the expected multipart body by hand, then checks that MultipartEntity writes exactly
 * those bytes, reports their count as its content length and serves the same bytes from
 * getContent.
 */
package com.galredor.android.base.worker.http.multipart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The upload body as HttpClientWorker builds it: a UTF-8 text field and a file, framed by the boundary of its content type. */
public class MultipartEntityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void bodyFramesEachPartAndReportsItsOwnLength() throws Exception {
        File file = folder.newFile("photo.jpg");
        // The bytes include 0xFF, zero and CR LF, so any text or line-ending conversion of the
        // file part would change the output.
        byte[] data = {(byte) 0xFF, (byte) 0xD8, 0, '\r', '\n', 42};
        Files.write(file.toPath(), data);
        MultipartEntity entity = new MultipartEntity(new Part[] {
                new StringPart("title", "質問 one", "UTF-8"), new FilePart("file", file, 0)});

        String contentType = entity.getContentType().getValue();
        // The boundary is random, so it is only checked for shape and then read back after '='.
        assertTrue(contentType, contentType.matches("multipart/form-data; boundary=[-_0-9a-zA-Z]{30,40}"));
        String boundary = contentType.substring(contentType.indexOf('=') + 1);

        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"title\"\r\n"
                + "Content-Type: text/plain; charset=UTF-8\r\n"
                + "Content-Transfer-Encoding: 8bit\r\n\r\n"
                + "質問 one\r\n"
                + "--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"file\"; filename=\"photo.jpg\"\r\n"
                + "Content-Type: application/octet-stream; charset=ISO-8859-1\r\n"
                + "Content-Transfer-Encoding: binary\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(data);
        // The CR LF ends the file data before the closing delimiter.
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.US_ASCII));

        ByteArrayOutputStream written = new ByteArrayOutputStream();
        entity.writeTo(written);
        // The string comparison gives a readable diff on failure. The byte comparison is still
        // needed, since UTF-8 decoding turns 0xFF into a replacement character.
        assertEquals(new String(body.toByteArray(), StandardCharsets.UTF_8), new String(written.toByteArray(), StandardCharsets.UTF_8));
        assertArrayEquals(body.toByteArray(), written.toByteArray());
        assertEquals(written.size(), entity.getContentLength());
        assertArrayEquals(written.toByteArray(), entity.getContent().readAllBytes());
    }
}
