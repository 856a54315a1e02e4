package com.nhncorp.nelo2.android.tape;

import android.util.Log;

import com.nhncorp.nelo2.android.exception.Nelo2Exception;
import com.squareup.tape.QueueFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * File-backed FIFO queue of objects (a tape QueueFile). The bytes the records take up are kept
 * under the max file size: adding a record drops the oldest ones until it fits.
 */
public class Nelo2Tape<T> {
	private static final String TAG = "[NELO2] Nelo2Tape";
	/** QueueFile header plus the length prefix of every record. */
	private static final int HEADER_LENGTH = 16;
	private static final int ELEMENT_HEADER_LENGTH = 4;

	/** Turns records into bytes and back. */
	public interface Converter<T> {
		T from(byte[] bytes) throws IOException;

		void toStream(T o, ByteArrayOutputStream bytes) throws IOException;
	}

	private final File file;
	private final QueueFile queueFile;
	private final Converter<T> converter;
	private final boolean debug;
	private int maxFileSize = Integer.MAX_VALUE;
	private int usedBytes = HEADER_LENGTH;

	public Nelo2Tape(File file, Converter<T> converter, boolean debug) throws IOException {
		this.file = file;
		this.converter = converter;
		this.debug = debug;
		this.queueFile = new QueueFile(file);
		queueFile.forEach(new QueueFile.ElementReader() {
			@Override
			public void read(InputStream in, int length) throws IOException {
				usedBytes += ELEMENT_HEADER_LENGTH + length;
			}
		});
	}

	public synchronized void add(T entry) throws Nelo2Exception {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			converter.toStream(entry, bytes);
			byte[] data = bytes.toByteArray();
			int need = ELEMENT_HEADER_LENGTH + data.length;
			if (HEADER_LENGTH + need > maxFileSize) {
				throw new Nelo2Exception("record is larger than max file size : " + data.length);
			}
			while (usedBytes + need > maxFileSize && !queueFile.isEmpty()) {
				if (debug) {
					Log.d(TAG, "[Nelo2Tape] file full, drop oldest record");
				}
				remove();
			}
			queueFile.add(data);
			usedBytes += need;
		} catch (IOException e) {
			throw new Nelo2Exception("add failed : " + e.getMessage());
		}
	}

	/** The head record, or null when the queue is empty. */
	public synchronized T peek() throws Nelo2Exception {
		try {
			byte[] bytes = queueFile.peek();
			return bytes == null ? null : converter.from(bytes);
		} catch (IOException e) {
			throw new Nelo2Exception("peek failed : " + e.getMessage());
		}
	}

	public synchronized void remove() throws Nelo2Exception {
		try {
			byte[] bytes = queueFile.peek();
			if (bytes != null) {
				queueFile.remove();
				usedBytes -= ELEMENT_HEADER_LENGTH + bytes.length;
			}
		} catch (IOException e) {
			throw new Nelo2Exception("remove failed : " + e.getMessage());
		}
	}

	public synchronized int size() {
		return queueFile.size();
	}

	public synchronized void close() throws IOException {
		queueFile.close();
	}

	public String getFileName() {
		return file.getName();
	}

	public int getMaxFileSize() {
		return maxFileSize;
	}

	public synchronized void setMaxFileSize(int maxFileSize) {
		this.maxFileSize = maxFileSize;
	}

	/** Bytes taken up by the header and the stored records. */
	public synchronized int getFileSize() {
		return usedBytes;
	}

	public QueueFile getQueueFile() {
		return queueFile;
	}
}
