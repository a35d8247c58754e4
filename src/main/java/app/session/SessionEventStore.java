/*
 * Keeps session data as files in the directories held by a SessionFileStore: it lists report files
 * and session ids, reads and writes UTF-8 text, and stores events per session. persistEvent turns
 * an event into JSON and writes it under a name numbered by eventCounter. It then trims that
 * session's event files to the limit read from sessionSettings. The counter starts at 0 in each
 * new store.
 */
package app.session;

import comparators.IntKeyComparator;

import android.util.Log;

import app.navigation2.CryptoUtils;

import d6.j;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NavigableSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import v8.i_2;

import y8.j2_2;

public final class SessionEventStore {

    public static final int MAX_COMPLETE_SESSIONS = 15;
    public static final z8.c_2 SERIALIZER = new z8.c_2();
    public static final Charset UTF8 = Charset.forName("UTF-8");
    public static final IntKeyComparator FILENAME_COMPARATOR = new IntKeyComparator(2);
    public static final SessionFileFilter FILE_FILTER = new SessionFileFilter(0);

    public final SessionFileStore fileStore;
    public final j sessionSettings;
    public final i_2 sessionLogger;
    /**
     * getAndIncrement gives each persistEvent call its own number, even when calls run
     * concurrently.
     */
    public final AtomicInteger eventCounter;

    public SessionEventStore(SessionFileStore fileStore, j sessionSettings, i_2 sessionLogger) {
        this.eventCounter = new AtomicInteger(0);
        this.fileStore = fileStore;
        this.sessionSettings = sessionSettings;
        this.sessionLogger = sessionLogger;
    }

    /**
     * A delete() returning false does not stop the loop.
     */
    public static void deleteFiles(List<File> files) {
        for (File file : files) {
            file.delete();
        }
    }

    /**
     * Priority and native files are sorted together, and plain reports are sorted apart and then
     * appended. So all priority and native files come before all plain reports.
     */
    public final ArrayList listAllSessionFiles() {
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(SessionFileStore.filesOf(((File) this.fileStore.priorityReportsDir).listFiles()));
        arrayList.addAll(SessionFileStore.filesOf(((File) this.fileStore.nativeReportsDir).listFiles()));
        Collections.sort(arrayList, FILENAME_COMPARATOR);
        List filesOf = SessionFileStore.filesOf(((File) this.fileStore.reportsDir).listFiles());
        Collections.sort(filesOf, FILENAME_COMPARATOR);
        arrayList.addAll(filesOf);
        return arrayList;
    }

    public final NavigableSet listSessionIdsDescending() {
        SessionFileStore sessionFileStore = this.fileStore;
        // Descending view of the entry names in string order, greatest name first.
        return new TreeSet(SessionFileStore.filesOf(((File) sessionFileStore.sessionsDir).list())).descendingSet();
    }

    public static String readFile(File file) throws IOException {
        byte[] buffer = new byte[8192];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            while (true) {
                int read = fileInputStream.read(buffer);
                // Decoding happens once at the end, so a UTF-8 character split across two
                // 8192-byte reads still decodes correctly.
                if (read <= 0) {
                    return new String(byteArrayOutputStream.toByteArray(), UTF8);
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
        }
    }

    public static void writeFile(File file, String content) throws IOException {
        // FileOutputStream opens in overwrite mode, so old content is replaced; closing the writer
        // in try-with-resources flushes it.
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), UTF8)) {
            outputStreamWriter.write(content);
        }
    }

    // Writes the event to its own file, then deletes the oldest event files beyond the configured limit.
    public final void persistEvent(j2_2 event, String sessionId, boolean flagged) {
        SessionFileStore sessionFileStore = this.fileStore;
        int maxEvents = this.sessionSettings.b().a.a;
        String json = z8.c_2.a.G(event);
        // The counter is zero-padded to ten digits, so 42 becomes 0000000042; flagged events get
        // an extra underscore part.
        String fileName = CryptoUtils.concat3("event", String.format(Locale.US, "%010d", this.eventCounter.getAndIncrement()), flagged ? "_" : "");
        try {
            writeFile(sessionFileStore.eventFile(sessionId, fileName), json);
        } catch (IOException e) {
            Log.w("FirebaseCrashlytics", "Could not persist event for session " + sessionId, e);
        }
        SessionFileFilter sessionFileFilter = new SessionFileFilter(1);
        File file = new File((File) sessionFileStore.sessionsDir, sessionId);
        file.mkdirs();
        List<File> filesOf = SessionFileStore.filesOf(file.listFiles(sessionFileFilter));
        Collections.sort(filesOf, new IntKeyComparator(3));
        int size = filesOf.size();
        Iterator<File> it = filesOf.iterator();
        while (it.hasNext()) {
            // Deletes from the front of the sorted list until at most maxEvents remain; for
            // example, 12 files with a limit of 10 deletes the first two.
            if (size <= maxEvents) {
                return;
            }
            SessionFileStore.deleteFile(it.next());
            size--;
        }
    }
}
