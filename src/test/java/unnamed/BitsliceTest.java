/*
 * Runs the three bitsliced circuits, BitslicePermutation, RoundFunction and BitsliceRound2, on a
 * BitState whose fields are filled reflectively with pseudo-random ints. The first test checks
 * each circuit's final gate relations and a pinned checksum over every field. The second chains
 * the three on one shared state, checks that each step changes it, and checks that a second run
 * from the same seed ends identically.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Comparator;

import org.junit.Test;

public class BitsliceTest {
    // state checksums after each circuit from the seeded state
    private static final long PERMUTATION = 7337351803388610622L,
            ROUND = -3323093149947207795L, ROUND2 = -2068132844010663705L;

    private static Field[] fields() {
        // getDeclaredFields promises no order, so sorting by name gives seeding and checksum the
        // same fixed walk on any JVM; every declared field must accept setInt and getInt.
        Field[] fields = BitState.class.getDeclaredFields();
        Arrays.sort(fields, Comparator.comparing(Field::getName));
        return fields;
    }

    private static BitState seeded() throws Exception {
        BitState state = new BitState();
        int seed = 0x12345678;
        for (Field f : fields()) {
            // The int multiply-and-add wraps on overflow, so each field's value depends only on
            // its place in the sorted list; adding or renaming a field shifts these values and
            // changes every pinned checksum.
            seed = seed * 1103515245 + 12345;
            f.setInt(state, seed);
        }
        return state;
    }

    private static long checksum(BitState state) throws Exception {
        long sum = 0;
        for (Field f : fields()) {
            // Each field adds its name's hash times its value, widened to long, folded with a
            // factor of 31, so the sum depends on both value and order.
            sum = sum * 31 + f.getName().hashCode() * (long) f.getInt(state);
        }
        return sum;
    }

    @Test
    public void eachCircuitEndsWithItsLastGatesAndAFixedResult() throws Exception {
        BitState state = seeded();
        // Null buffers here and empty ones below keep these checks on the state alone.
        new BitslicePermutation(state).transform(null, null);
        assertEquals(~state.w140, state.w46);
        assertEquals(state.w122 | state.w140, state.w158);
        assertEquals(PERMUTATION, checksum(state));

        state = seeded();
        new RoundFunction(state).transform(new byte[0], new byte[0]);
        // No bit of aN lies outside H.
        assertEquals(0, state.aN & ~state.H);
        assertEquals(ROUND, checksum(state));

        state = seeded();
        new BitsliceRound2(state).transform(new byte[0], new byte[0]);
        assertEquals(state.F ^ state.N, state.aN);
        assertEquals(state.N & ~state.F, state.bv);
        assertEquals(state.N & state.F, state.W);
        assertEquals(ROUND2, checksum(state));
    }

    @Test
    public void theThreeStepsShareOneStateAndRunDeterministically() throws Exception {
        BitState one = seeded();
        // All three steps hold the same BitState, so each starts from the previous step's output.
        Transform[] steps = {new BitslicePermutation(one), new RoundFunction(one), new BitsliceRound2(one)};
        long before = checksum(one);
        for (Transform step : steps) {
            long previous = checksum(one);
            step.transform(new byte[16], new byte[16]);
            // Every step must leave the state different from how it found it.
            assertNotEquals(previous, checksum(one));
        }
        BitState two = seeded();
        for (Transform step : new Transform[]{new BitslicePermutation(two), new RoundFunction(two), new BitsliceRound2(two)}) {
            step.transform(new byte[16], new byte[16]);
        }
        // A fresh seeded state through the same three steps must reach the same checksum.
        assertEquals(checksum(one), checksum(two));
        assertNotEquals(before, checksum(one));
    }
}
