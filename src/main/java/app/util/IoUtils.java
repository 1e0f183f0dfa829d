package app.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.annotation.Nullable;

/**
 * Miscellaneous io utilities.
 *
 */
@Deprecated
public final class IoUtils {

  /**
   * Closes {@code closeable}, ignoring any checked exceptions. Does nothing if {@code closeable} is
   * null.
   */
  public static void closeQuietly(@Nullable Closeable closeable) {
    if (closeable != null) {
      try {
        // Only IOException is swallowed; runtime exceptions from close still propagate.
        closeable.close();
      } catch (IOException e) {
        // fall through
      }
    }
  }

  /**
   * Copies all bytes from a {@link InputStream} to a
   * {@link OutputStream} using a buffer of the given size.
   *
   * @param from input stream to be read from
   * @param to   output stream to be written to
   * @param close whether or not to close the InputStream and OutputStream
   *               at the end. The streams are closed in the finally clause.
   * @param bufferSize size of the copy buffer in bytes
   *
   * @return the number of bytes copied
   */
  @Deprecated
  public static long copy(InputStream from, OutputStream to, boolean close, int bufferSize)
    throws IOException {
    // bufferSize must be positive. A negative size throws NegativeArraySizeException, and zero
    // makes every read return 0, so the loop never ends.
    byte[] buf = new byte[bufferSize];
    long total = 0;
    try {
      while (true) {
        int r = from.read(buf, 0, bufferSize);
        if (r == -1) {
          break;
        }
        // read may fill only part of the buffer, so only r bytes are written.
        to.write(buf, 0, r);
        total += r;
      }
      return total;
    } finally {
      // Runs on success and on failure alike; close errors are dropped, including a failed final
      // flush of the output.
      if (close) {
	IoUtils.closeQuietly(from);
	IoUtils.closeQuietly(to);
      }
    }
  }

  /**
   * Reads all bytes from an {@link java.io.InputStream}.
   *
   * @param inputStream the input stream to read from.
   * @param close       whether or not to close the InputStream
   * @return a byte array containing all of the bytes from the
   * stream
   */
  @Deprecated
  public static byte[] readAllBytes(
      InputStream inputStream, boolean close) throws IOException {
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    // Closing a ByteArrayOutputStream has no effect, so close only matters for the input.
    copy(inputStream, outputStream, close, 1024);
    return outputStream.toByteArray();
  }
}
