/*
 * Exercises the small helpers in app.util: Base64 encoding, stream copying and quiet closing,
 * process-name lookup, immutable collection factories and the shared-preferences mode check. The
 * tests run under Robolectric so that Android types and the process shadow are available.
 */
package app.util;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void base64UsesTheStandardOrTheUrlSafeAlphabet() {
        // 0xfb 0xff splits into the 6-bit groups 62, 63 and 60 (padded). The standard alphabet
        // gives "+/8" plus "=" and a trailing newline, while the URL-safe one gives "-_8" with
        // neither padding nor newline.
        byte[] bytes = {(byte) 0xfb, (byte) 0xff};
        assertEquals("+/8=\n", Base64Utils.encodeBase64(bytes));
        assertEquals("-_8", Base64Utils.encodeBase64UrlSafe(bytes));
        assertNull(Base64Utils.encodeBase64(null));
        assertNull(Base64Utils.encodeBase64UrlSafe(null));
    }

    /**
     * Only records that close was called, so a test can tell whether a helper closed its input.
     */
    private static class TrackedInput extends ByteArrayInputStream {
        boolean closed;

        TrackedInput(byte[] bytes) {
            super(bytes);
        }

        @Override
        public void close() {
            closed = true;
        }
    }

    @Test
    public void ioUtilsCopyReadAndCloseQuietly() throws Exception {
        byte[] bytes = "ten bytes!".getBytes("UTF-8");
        TrackedInput in = new TrackedInput(bytes);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The copy returns the 10 bytes it moved, and the true flag makes it close the input, as
        // the closed field then shows.
        assertEquals(10, IoUtils.copy(in, out, true, 3));
        assertArrayEquals(bytes, out.toByteArray());
        assertTrue(in.closed);

        in = new TrackedInput(bytes);
        // With false, the input stays open after all its bytes are read.
        assertArrayEquals(bytes, IoUtils.readAllBytes(in, false));
        assertFalse(in.closed);

        IoUtils.closeQuietly(null);
        // An IOException from close is swallowed, while the runtime exception below passes through
        // to the caller.
        IoUtils.closeQuietly(() -> {
            throw new IOException("ignored");
        });
        Closeable broken = () -> {
            throw new IllegalStateException("not ignored");
        };
        assertThrows(IllegalStateException.class, () -> IoUtils.closeQuietly(broken));
    }

    @Test
    public void processNameIsReadFromProcAndKept() {
        // Robolectric reports pid 0, which has no cmdline.
        assertNull(ProcessUtils.getProcessName());

        // Gives the shadow the JVM's real pid so that a cmdline for it exists.
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        String name = ProcessUtils.getProcessName();
        // cmdline holds the NUL-separated arguments, starting with the java launcher.
        assertTrue(name, name.split("\0")[0].endsWith("java"));
        assertFalse(name.endsWith("\0"));

        // Back at pid 0 the earlier name still comes back, which shows the first name read is kept
        // rather than read again.
        ShadowProcess.setPid(0);
        assertEquals(name, ProcessUtils.getProcessName());
    }

    @Test
    public void collectionFactoryBuildsImmutableCollectionsOfEachSize() {
        assertTrue(CollectionFactory.listOf().isEmpty());
        assertEquals(Arrays.asList("a"), CollectionFactory.listOf("a"));
        List<String> list = CollectionFactory.listOf("a", "b", "a");
        assertEquals(Arrays.asList("a", "b", "a"), list);
        assertThrows(UnsupportedOperationException.class, () -> list.add("c"));

        assertTrue(CollectionFactory.setOf().isEmpty());
        assertEquals(1, CollectionFactory.setOf("a").size());
        // Duplicates collapse and null counts as an element, so {a, null, a} has size 2.
        assertEquals(1, CollectionFactory.setOf("a", "a").size());
        assertEquals(2, CollectionFactory.setOf("a", null, "a").size());
        assertEquals(4, CollectionFactory.setOf("a", "b", "c", "d").size());
        assertEquals(4, CollectionFactory.setOf("a", "b", "c", "d", "b").size());
        // A 300-element set checks that a large input also yields an immutable set of the right
        // size.
        Integer[] many = new Integer[300];
        for (int i = 0; i < many.length; i++) {
            many[i] = i;
        }
        Set<Integer> large = CollectionFactory.setOf(many);
        assertEquals(300, large.size());
        assertThrows(UnsupportedOperationException.class, () -> large.remove(0));

        assertTrue(CollectionFactory.mapOfArrays(new String[0], new Integer[0]).isEmpty());
        assertEquals(Integer.valueOf(1), CollectionFactory.mapOfArrays(new String[] {"a"}, new Integer[] {1}).get("a"));
        // For a repeated key the later value wins, so "a" maps to 3 and the map has 2 entries.
        Map<String, Integer> map = CollectionFactory.mapOfArrays(new String[] {"a", "b", "a"}, new Integer[] {1, 2, 3});
        assertEquals(2, map.size());
        assertEquals(Integer.valueOf(3), map.get("a"));
        assertThrows(UnsupportedOperationException.class, () -> map.put("c", 4));
        IllegalArgumentException mismatch = assertThrows(IllegalArgumentException.class,
                () -> CollectionFactory.mapOfArrays(new String[] {"a", "b"}, new Integer[] {1}));
        assertEquals("Key and values array lengths not equal: 2 != 1", mismatch.getMessage());

        // mapOfThree accepts a null key and, like mapOfArrays, keeps the last value for a repeated
        // key.
        Map<String, Integer> three = CollectionFactory.mapOfThree("a", 1, null, null, "a", 3);
        assertEquals(2, three.size());
        assertEquals(Integer.valueOf(3), three.get("a"));
        assertTrue(three.containsKey(null));
    }

    @Test
    public void worldReadablePrefsAreRejected() {
        Context context = RuntimeEnvironment.getApplication();
        // The helper is expected to throw IllegalStateException for the editor of the prefs file
        // named "prefs".
        assertThrows(IllegalStateException.class, () -> SharedPrefsUtils.rejectWorldReadablePrefs(
                context, context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit(), "prefs"));
    }
}
