/*
 * Keeps NeloEvent logs in a file-backed Nelo2Tape queue, storing each event as Java-serialized
 * bytes through an inline converter. A constructor opens the tape either at a given path or at a
 * path derived from the instance's project settings; if opening fails the queue stays null and
 * every method falls back to a log message or a default value. saveNeloEventToDevice moves events
 * from NeloLog's in-memory LogQueue into the file. checkExistingLog, its async variant and
 * getSavedLogs drain the file back into that memory queue or into a list, and clearLog empties it.
 * close releases the tape.
 */
package com.nhncorp.nelo2.android;

import android.os.AsyncTask;
import android.util.Log;

import com.nhncorp.nelo2.android.exception.Nelo2Exception;
import com.nhncorp.nelo2.android.tape.Nelo2Tape;
import com.nhncorp.nelo2.android.util.Nelo2Security;
import com.nhncorp.nelo2.android.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Log data(NeloEvent) storage class.
 * <p>
 * Stores logs (NeloEvent) on the device in a file queue.
 */
public class FileHandler {

    /**
     * Set once per constructor; controls printDebugMsg and, in the instance-name constructor, is
     * also passed to the tape.
     */
    private final boolean debug;
    private static final String TAG = "[NELO2]";

    /**
     * Null whenever construction failed or NeloLog was not initialised; every public method checks
     * this before use.
     */
    private Nelo2Tape<NeloEvent> neloFileQueue = null;

    /**
     * Opens the tape at the exact path given with tape debugging off; on any exception the queue
     * is left null and no file is deleted.
     */
    public FileHandler(String filePath) {
        this.debug = false;
        try {
            File neloQueueFilePath = new File(filePath);
            neloFileQueue = new Nelo2Tape<NeloEvent>(
                    neloQueueFilePath,
                    new Nelo2Tape.Converter<NeloEvent>() {
                        @Override
                        public NeloEvent from(byte[] bytes) throws IOException {
                            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                            ObjectInputStream ois = new ObjectInputStream(bais);
                            NeloEvent neloEvent = null;
                            try {
                                neloEvent = (NeloEvent) ois.readObject();
                            } catch (Exception e) {
                                Log.w(TAG, "[FileHandler] from Exception : " + e.getMessage());
                            }
                            return neloEvent;
                        }

                        @Override
                        public void toStream(NeloEvent neloEvent, ByteArrayOutputStream bytes)
                                throws IOException {
                            ObjectOutputStream oos = new ObjectOutputStream(bytes);

                            try {
                                oos.writeObject(neloEvent);
                            } catch (Exception e) {
                                Log.w(TAG, "[FileHandler] toStream Exception : " + e.getMessage());
                            }
                        }
                    }, false);
            printDebugMsg("[FileHandler] queue Header : " + neloFileQueue.getQueueFile());
        } catch (Exception e) {
            Log.e(TAG, "[FileHandler] init failed : " + e.toString() + " / message : " + e.getMessage());
            neloFileQueue = null;
        }
    }

    /**
     * constructor
     *
     * @param instanceName name of the NeloLog instance
     * @param debug        whether to print debug messages
     */
    public FileHandler(final String instanceName, boolean debug) {
        this.debug = debug;
        String filePath = null;
        try {
            // init check
            if (NeloLog.isInit(instanceName)) {
                // A missing project name becomes "nelo2", so instance "main" with no project
                // hashes "main_nelo2"; the MD5 keeps the file name fixed for the same instance and
                // project.
                String hashValue = instanceName + "_"
                        + StringUtils.defaultIsNull(NeloLog.getProjectName(instanceName), "nelo2");
                String hashProjectName = Nelo2Security.md5(hashValue);
                filePath = NeloLog.getFilesDir(instanceName) + File.separator
                        + hashProjectName + ".1_0.nelolog";

                File neloQueueFilePath = new File(filePath);
                neloFileQueue = new Nelo2Tape<NeloEvent>(
                        neloQueueFilePath,
                        new Nelo2Tape.Converter<NeloEvent>() {
                            @Override
                            public NeloEvent from(byte[] bytes) throws IOException {
                                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                                ObjectInputStream ois = new ObjectInputStream(bais);
                                NeloEvent neloEvent = null;
                                try {
                                    neloEvent = (NeloEvent) ois.readObject();
                                } catch (Exception e) {
                                    Log.w(TAG, "[FileHandler] from Exception : " + e.getMessage());
                                }
                                return neloEvent;
                            }

                            @Override
                            public void toStream(NeloEvent neloEvent, ByteArrayOutputStream bytes)
                                    throws IOException {
                                ObjectOutputStream oos = new ObjectOutputStream(bytes);

                                try {
                                    oos.writeObject(neloEvent);
                                } catch (Exception e) {
                                    Log.w(TAG, "[FileHandler] toStream Exception : " + e.getMessage());
                                }
                            }
                        }, debug);
                printDebugMsg("[FileHandler] queue Header : " + neloFileQueue.getQueueFile());
            }
        } catch (Exception e) {
            Log.e(TAG, "[FileHandler] init failed : " + e.toString() + " / message : " + e.getMessage());
            neloFileQueue = null;
            // The path is only known if the failure came after it was built; any file already
            // there is deleted, so its stored events are lost.
            if (filePath != null) {
                try {
                    File needDeleteFile = new File(filePath);
                    if (needDeleteFile.exists()) {
                        boolean result = needDeleteFile.delete();
                        if (result) {
                            printDebugMsg("[FileHandler] delete file success");
                        } else {
                            printDebugMsg("[FileHandler] delete file failed");
                        }
                    }
                } catch (Exception internalEx) {
                    Log.e(TAG, "[FileHandler] init failed and failed to delete file : " + internalEx.getMessage());
                }
            }
        }
    }

    /**
     * to get file name
     *
     * @return file name of the queue, or empty string if not initialized
     */
    protected String getFileName() {
        // An empty string here means no tape was opened.
        return neloFileQueue != null ? neloFileQueue.getFileName() : "";
    }

    /**
     * to print debug message
     *
     * @param msg message to print
     */
    private void printDebugMsg(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    /**
     * File Max Size in byte.
     *
     * @return it's Integer value
     */
    public int getMaxFileSize() {
        // Returns -1 with no tape, unlike the size getters, which return 0.
        return (neloFileQueue != null)  ? neloFileQueue.getMaxFileSize() : -1;
    }

    /**
     * Queue Size
     *
     * @return it's Integer value
     */
    public int getQueueSize() {
        return (neloFileQueue != null)  ? neloFileQueue.size() : 0;
    }

    /**
     * File Total Size
     *
     * @return it's Integer value
     */
    public int getFileSize() {
        return (neloFileQueue != null)  ? neloFileQueue.getFileSize() : 0;
    }

    /**
     * Limit of Queue File Size.
     *
     * @param MAX_TEMP_FILE_SIZE to set
     */
    public void setMaxFileSize(int MAX_TEMP_FILE_SIZE) {
        // Without a tape the new limit is dropped, not kept for later.
        if (neloFileQueue != null) {
            printDebugMsg("[FileHandler] setMaxFileSize : " + MAX_TEMP_FILE_SIZE);
            neloFileQueue.setMaxFileSize(MAX_TEMP_FILE_SIZE);
        } else {
            printDebugMsg("[FileHandler] neloFileQueue is null, Cann't set Max File Size");
        }
    }

    /**
     * Saves the event and the queued logs of the same instance to the file queue.
     *
     * @param event event to save
     */
    public void saveNeloEventToDevice(NeloEvent event) {
        // Only Nelo2Exception is caught here; other runtime exceptions reach the caller.
        try {
            if (neloFileQueue == null) {
                Log.w(TAG, "[FileHandler] saveNeloEventToDevice neloFileQueue is not initialized");
            } else {
                if (event != null) {
                    // The given event is written before any queued ones, so it comes first in the
                    // file.
                    neloFileQueue.add(event);
                }

                LogQueue logQueue = NeloLog.getLogQueue();
                printDebugMsg("[saveNeloEventToDevice] Log queue : " + logQueue.size());
                List<NeloEvent> tempQueueList = new ArrayList<NeloEvent>();

                // Drains the whole memory queue. Events with the same instance name as the given
                // event, ignoring case, go to the file; the rest are put back afterwards in their
                // original order. For example, with queue A1, B1, A2 and event instance A, the
                // file gets event, A1, A2 and the queue is left with B1. With a null event nothing
                // from the queue is stored.
                while (logQueue.size() != 0) {
                    NeloEvent queueEvent = logQueue.get();
                    if (event != null && event.getInstanceName().equalsIgnoreCase(queueEvent.getInstanceName())) {
                        neloFileQueue.add(queueEvent);
                    } else {
                        // keep another project log
                        tempQueueList.add(queueEvent);
                    }
                }

                // return another project log
                for (NeloEvent anotherProject : tempQueueList) {
                    logQueue.put(anotherProject);
                }

                printDebugMsg("[saveNeloEventToDevice] File queue : " + neloFileQueue.size()
                        + " / FileSize : " + getFileSize() + " / MaxFileSize : " + getMaxFileSize());
            }
        } catch (Nelo2Exception e) {
            Log.e(TAG, "[FileHandler] saveNeloEventToDevice error occur : " + e.toString());
        }
    }


    /**
     * to check exists NeloEvent queue and put to queue
     */
    public int checkExistingLog() {
        // Returns -1 when there is no tape or it is empty; otherwise the count at the start, which
        // also includes unreadable entries that are dropped.
        int readLogSize = -1;
        if (neloFileQueue == null || neloFileQueue.size() < 1) {
            Log.w(TAG, "[FileHandler] checkExistingLog neloFileQueue is not initialized or empty");
        } else {
            int queueSize = neloFileQueue.size();
            readLogSize = queueSize;
            printDebugMsg("[FileHandler] checkExistingLog Queue Size : " + queueSize);
            // The size is read once, so exactly that many head entries are handled. Each pass
            // peeks the head, forwards it if it could be read and then removes it. If a call
            // throws Nelo2Exception before the removal, the same head is tried again on the next
            // pass.
            for (int i = 0; i < queueSize; i++) {
                try {
                    NeloEvent event = neloFileQueue.peek();
                    if (event != null) {
                        NeloLog.getLogQueue().put(event);
                        neloFileQueue.remove();
                    } else {
                        neloFileQueue.remove();
                    }
                } catch (Nelo2Exception e) {
                    Log.e(TAG, "[FileHandler] checkExistingLog error occur : " + e.toString());
                }
            }
        }

        return readLogSize;
    }


    /**
     * to check exists NeloEvent queue and put to queue
     */
    public int checkExistingLogAsync() {
        // Returns the count before any transfer happens, so the memory queue may not hold these
        // events yet when this returns.
        int readLogSize = -1;
        if (neloFileQueue == null || neloFileQueue.size() < 1) {
            Log.w(TAG, "[FileHandler] checkExistingLog neloFileQueue is not initialized or empty");
        } else {
            readLogSize = neloFileQueue.size();
            CheckExistLogAsyncTask task = new CheckExistLogAsyncTask();
            task.execute(neloFileQueue);
        }
        return readLogSize;
    }

    /**
     * Drains the file into a new list in head-to-tail order, removing each entry; with no tape or
     * an empty tape it returns the immutable empty list, so callers must not add to it.
     */
    public List<NeloEvent> getSavedLogs() {
        List<NeloEvent> neloEventLog;
        if (neloFileQueue == null || neloFileQueue.size() < 1) {
            Log.w(TAG, "[FileHandler] checkExistingLog neloFileQueue is not initialized or empty");
            neloEventLog = Collections.emptyList();
        } else {
            int queueSize = neloFileQueue.size();
            neloEventLog = new ArrayList<NeloEvent>();
            printDebugMsg("[FileHandler] checkExistingLog Queue Size : " + queueSize);
            for (int i = 0; i < queueSize; i++) {
                try {
                    NeloEvent event = neloFileQueue.peek();
                    if (event != null) {
                        neloEventLog.add(event);
                        neloFileQueue.remove();
                    } else {
                        neloFileQueue.remove();
                    }
                } catch (Nelo2Exception e) {
                    Log.e(TAG, "[FileHandler] checkExistingLog error occur : " + e.toString());
                }
            }
        }

        return neloEventLog;
    }

    /**
     * to clear NeloEvent queue
     */
    public void clearLog() {
        // Discards every stored entry; the peek result is ignored, and remove does the clearing.
        if (neloFileQueue == null || neloFileQueue.size() < 1) {
            Log.w(TAG, "[FileHandler] clearLog neloFileQueue is not initialized or empty");
        } else {
            int queueSize = neloFileQueue.size();
            printDebugMsg("[FileHandler] clearLog Queue Size : Before " + queueSize);
            for (int i = 0; i < queueSize; i++) {
                try {
                    neloFileQueue.peek();
                    neloFileQueue.remove();
                } catch (Nelo2Exception e) {
                    Log.e(TAG, "[FileHandler] checkExistingLog error occur : " + e.toString());
                }
            }
            printDebugMsg("[FileHandler] clearLog Queue Size : After " + neloFileQueue.size());
        }
    }


    /**
     * Async Task to check exists log file
     */
    public class CheckExistLogAsyncTask extends AsyncTask<Nelo2Tape<NeloEvent>, Void, Integer> {
        @Override
        protected Integer doInBackground(Nelo2Tape<NeloEvent>... nelo2Tapes) {
            try {
                // Exactly one tape is expected; any other count returns -1 without touching the
                // file.
                if (nelo2Tapes.length != 1) {
                    return -1;
                } else {
                    Nelo2Tape<NeloEvent> checkNelo2Tape = nelo2Tapes[0];
                    int queueSize = checkNelo2Tape.size();
                    printDebugMsg("[FileHandler] checkExistingLog Queue Size : " + queueSize);
                    for (int i = 0; i < queueSize; i++) {
                        try {
                            NeloEvent event = neloFileQueue.peek();
                            if (event != null) {
                                NeloLog.getLogQueue().put(event);
                                neloFileQueue.remove();
                            } else {
                                neloFileQueue.remove();
                            }
                        } catch (Nelo2Exception e) {
                            Log.e(TAG, "[FileHandler] checkExistingLog error occur : " + e.toString());
                        }
                    }
                    // As with the synchronous version, this is the size at the start, not the
                    // number of events that were actually forwarded.
                    return queueSize;
                }
            } catch (Exception e) {
                Log.e(TAG, "[NeloLog] FileCheckLogExistAsyncTask : check exist log > " + e.getMessage());
                return -1;
            }
        }
    }


    /**
     * Closes the file queue.
     */
    public void close() throws IOException {
        // IOException from the tape reaches the caller; the field is not reset to null.
        if (neloFileQueue != null) {
            neloFileQueue.close();
        }
    }

    @Override
    public String toString() {
        // Relies on the tape's own toString, or prints "null" when no tape was opened.
        return "FileHandler{" +
                "neloFileQueue=" + neloFileQueue +
                '}';
    }
}
