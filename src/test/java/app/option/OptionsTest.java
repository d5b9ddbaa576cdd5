/*
 * Checks the option store. A lookup returns the option's default until a value is stored, even a
 * null one. Options compare by key alone, so setting a second option with the same key replaces
 * the first one's entry. The digest walks the stored entries in index order and hands each key's
 * bytes and value to that option's own updater.
 */
package app.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class OptionsTest {

    @Test
    public void getFallsBackToDefaultButAStoredNullWins() {
        Option<Integer> size = Option.withValue("size", 3);
        Options options = new Options();
        assertEquals(Integer.valueOf(3), options.get(size));
        // Storing null counts as a stored value, so get no longer falls back to the default of 3.
        options.set(size, null);
        assertNull(options.get(size));
    }

    @Test
    public void optionsWithOneKeyAreEqualAndReplaceEachOther() {
        Option<String> first = Option.withValue("mode", "a");
        Option<String> second = Option.withKey("mode");
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());
        Options options = new Options().set(first, "x").set(second, "y");
        // The second set matched the equal key and replaced that entry instead of adding one, so
        // one entry remains and it holds y.
        assertEquals(1, options.values.size());
        assertEquals("y", options.get(first));
    }

    @Test
    public void digestIsFedEntryByEntryInIndexOrderThroughEachUpdater() throws Exception {
        final List<String> calls = new ArrayList<>();
        Option.Updater<Integer> updater = new Option.Updater<Integer>() {
            @Override
            public void update(byte[] keyBytes, Integer value, MessageDigest digest) {
                calls.add(new String(keyBytes, DigestUpdatable.CHARSET) + "=" + value);
                digest.update(keyBytes);
                digest.update(value.byteValue());
            }
        };
        // Entries are set in b, a order. The expected list below is built from the map's own index
        // order, so the check compares against the order the map keeps, not the order of the set
        // calls.
        Options options = new Options()
                .set(Option.of("b", 0, updater), 2)
                .set(Option.of("a", 0, updater), 1);
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        options.updateDigest(digest);
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < options.values.size(); i++) {
            expected.add(options.values.keyAt(i).key + "=" + options.values.valueAt(i));
        }
        assertEquals(expected, calls);
        assertEquals(2, calls.size());
    }
}
