package app.util;

import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.annotation.Nullable;

import common.Checks;

/**
 * Utilities for process information.
 *
 */
public class ProcessUtils {

  /**
   * 0 marks the pid as not yet fetched.
   */
  private static int cachedPid = 0;
  @Nullable private static String processName;

  /**
   * Get the name of the current process.
   *
   * @return the trimmed first line of {@code /proc/<pid>/cmdline}, or null if it cannot be read.
   * A name once read is cached.
   */
  public static String getProcessName() {
    // A failed read leaves processName null, so later calls retry the file read.
    if (processName == null) {
      int pid = cachedPid;
      if (pid == 0) {
        pid = android.os.Process.myPid();
        cachedPid = pid;
      }
      if (pid > 0) {
        BufferedReader reader = null;
        try {
          String fileName = "/proc/" + pid + "/cmdline";

          // Opening the file counts as a disk read, so StrictMode is relaxed for it.
          StrictMode.ThreadPolicy oldMode = StrictMode.allowThreadDiskReads();
          try {
            reader = new BufferedReader(new FileReader(fileName));
          } finally {
            // Restored in finally, so the relaxed policy covers only the open, even if it throws.
            StrictMode.setThreadPolicy(oldMode);
          }

          // cmdline has no newline, so this returns the whole content, and readLine returns null
          // on an empty file.
          String line = reader.readLine();
          Checks.checkNotNull(line);
          // trim also strips the trailing NUL, since it removes every character up to U+0020.
          processName = line.trim();
        } catch (IOException e) {
          // Ignore
        } finally {
          IoUtils.closeQuietly(reader);
        }
      }
    }
    return processName;
  }
}
