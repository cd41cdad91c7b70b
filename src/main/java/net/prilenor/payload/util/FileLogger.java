/*
 * Writes log lines to one file per day in the app's private logs folder, and packs recent logs
 * plus a copy of the database into a zip for export. log formats each message and puts it on a
 * shared queue, and a single background thread, started on first use, takes the lines one at a
 * time and appends them to the current day's file, so callers of log never write to disk
 * themselves. Export stages files in a logs folder under the external documents directory, zips
 * them into the external cache, then empties the staging folder.
 */
package net.prilenor.payload.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.UserAbstract;
import net.prilenor.payload.data.gen.User;

public class FileLogger {

    /**
     * Used only as the tag passed to Logger.error.
     */
    private static final String className = "net.prilenor.payload.util.r";

    /**
     * The queue is unbounded, so put never waits for capacity, and lines stay here until the
     * writer thread appends them in arrival order.
     */
    private static final LinkedBlockingQueue<String> logQueue = new LinkedBlockingQueue<>();

    private static LogWriterThread writerThread = null;

    private static void startWriterThread() {
        if (writerThread == null) {
            writerThread = new LogWriterThread();
            writerThread.start();
        }
    }

    private static class LogWriterThread extends Thread {
        @Override
        public void run() {
            // The loop runs for the life of the process: take blocks while the queue is empty, and
            // an interrupt only restarts the wait.
            while (true) {
                try {
                    String line = logQueue.take();
                    writeLine(line);
                } catch (InterruptedException e) {
                    // ignore and keep waiting for lines
                }
            }
        }
    }

    private static void deleteOldLogs() {
        File[] files = getLogsDir().listFiles();
        if (files != null) {
            // Seven days in milliseconds is 604800000; a file last modified eight days ago exceeds
            // this gap and is deleted, while one modified six days ago is kept.
            long weekMs = 7 * 24 * 60 * 60 * 1000;
            long nowMs = (new Date()).getTime();
            for (File file : files) {
                long ms = nowMs - file.lastModified();
                if (ms > weekMs) {
                    file.delete();
                }
            }
        }
    }

    private static void clearExportDir() {
        File exportDir = getExportDir();
        File[] files = exportDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        // The folder itself is removed once its files are gone, so later copies must recreate it,
        // which copyLogToExport does.
        exportDir.delete();
    }

    private static void copyFile(File src, File dst) throws IOException {
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = null;

        try {
            outChannel = new FileOutputStream(dst).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }

    /**
     * Produces lines made of a dotted date and millisecond time, then for example ERROR [main]
     * MyTag - message, ending in a newline. The level is upper-cased, and the thread name is the
     * caller's because formatting happens before the line is queued.
     */
    protected static String formatLogLine(Thread thread, String level, String tag, String message) {
        MessageFormat format = new MessageFormat("{0,date,yyyy.MM.dd HH:mm:ss.SSS} {1} [{2}] {3} - {4}\n");
        Object[] args = {
                new Date(System.currentTimeMillis()),
                level.toUpperCase(),
                thread.getName(),
                tag,
                message
        };
        return format.format(args);
    }

    protected static File getTodayLogFile() {
        File logsDir = getLogsDir();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CANADA);
        // The name is log- plus an eight-digit year-month-day date, so lines written after
        // midnight go to a new file.
        String filename = String.format("log-%s.log", sdf.format(new Date()));

        File logFile = new File(logsDir, filename);
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
                // Old logs are pruned only when a new daily file is first created, not on every
                // write.
                deleteOldLogs();
            } catch (IOException e) {
                Logger.error(className, e.getMessage());
            }
        }
        return logFile;
    }

    private static File getLogsDir() {
        Context context = PayLoadApp.getApi().getContext();
        File dir = new File(context.getFilesDir(), "logs");

        if (!dir.exists()) {
            dir.mkdir();
        }

        return dir;
    }

    private static File getExportDir() {
        Context context = PayLoadApp.getApi().getContext();
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "logs");
    }

    public static File exportLogs() {
        return exportRecentLogs(7);
    }

    public static File exportRecentLogs(int days) {
        prepareExport(days);


        File exportDir = getExportDir();

        // create zip file
        File zip = buildExportFile();
        // Everything in the staging folder goes into the zip, which means the database copy
        // together with the selected log files.
        zipFiles(exportDir.listFiles(), zip);

        clearExportDir();

        return zip;
    }

    private static File buildExportFile() {
        Context context = PayLoadApp.getApi().getContext();

        User user = UserAbstract.getAuthenticatedUser();

        String logsFile = "logs.zip";

        if (user != null) {
            // Spaces in the user name become underscores and the id follows, so a user named first
            // last with id 12 gives first_last_12.zip; with no signed-in user the name stays
            // logs.zip.
            logsFile = user.getName().replace(" ", "_") + "_" + user.getId() + ".zip";
        }

        File zip = new File(context.getExternalCacheDir(), logsFile);
        if (zip.exists()) {
            zip.delete();
        }

        return zip;
    }

    public static void log(String level, String tag, String message) {
        synchronized (logQueue) {
            try {
                // Null or empty messages are dropped without being formatted or queued.
                if (message != null && message.length() > 0) {
                    String line = formatLogLine(Thread.currentThread(), level, tag, message);
                    logQueue.put(line);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // This is called after every enqueue, but the writer thread is created only the first
        // time, so lines queued before it starts are still written once it runs.
        startWriterThread();
    }

    private static void copyDatabase() {
        Context context = PayLoadApp.getApi().getContext();
        File db = context.getDatabasePath("db");
        // The live database file is first copied to db.sqlite beside it, and that copy is then
        // staged for export under the same name.
        File database = new File(db.getParentFile(), "db.sqlite");

        try {
            copyFile(db, database);
            copyLogToExport(database);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void prepareExport(int days) {
        clearExportDir();
        copyDatabase();
        copyRecentLogs(days);
    }

    private static void copyRecentLogs(int days) {
        File[] files = getLogsDir().listFiles();
        if (files != null) {
            // Files are sorted newest first by modification time, so with one file per day and
            // days of 7 the loop stages the seven most recent logs. The count is checked after
            // each copy, so any call stages at least one file when logs exist.
            Arrays.sort(files, (l, r) -> Long.compare(r.lastModified(), l.lastModified()));
            for (File log : files) {
                copyLogToExport(log);
                days -= 1;
                if (days <= 0) {
                    break;
                }
            }
        }
    }

    private static File copyLogToExport(File logFile) {
        try {
            File dst = null;
            File exportDir = getExportDir();
            // mkdir runs only if the folder is missing; if it cannot be made, dst stays null and
            // nothing is copied.
            if (exportDir.exists() || exportDir.mkdir()){
                dst = new File(exportDir, logFile.getName());
            }
            else {
                Logger.error(className, "Logs folder could not be created. Possibly no permissions when trying to copy "+logFile.getName());
            }
            if (logFile.exists() && dst != null) {
                FileChannel src = new FileInputStream(logFile).getChannel();
                FileChannel dest = new FileOutputStream(dst).getChannel();
                dest.transferFrom(src, 0, src.size());
                src.close();
                dest.close();
                return dst;
            }
        } catch (IOException ioException) {
            Logger.error(className, ioException.getMessage());
        }

        return null;
    }

    private static void writeLine(String line) {
        File logFile = getTodayLogFile();

        // The file is opened in append mode for each line, so lines accumulate in the day's file.
        try (FileWriter fw = new FileWriter(logFile, true)) {
            fw.write(line);
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void zipFiles(File[] files, File zipFile) {
        int BUFFER = 2048;
        try {
            BufferedInputStream origin = null;
            FileOutputStream dest = new FileOutputStream(zipFile);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                    dest));
            byte data[] = new byte[BUFFER];

            // Each file becomes one zip entry named by its file name alone and is copied through a
            // 2048-byte buffer.
            for (int i = 0; i < files.length; i++) {
                FileInputStream fi = new FileInputStream(files[i]);
                origin = new BufferedInputStream(fi, BUFFER);
                ZipEntry entry = new ZipEntry(files[i].getName());
                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
