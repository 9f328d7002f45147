/*
 * Unit tests that pin down what the results of k must be. Each test starts from k.a(n).a() and
 * reassigns its variable to what every a(...) call returns. Results of b are turned by values into
 * sorted Integer lists, so only which values come back and how many times counts, not their order.
 * Expected lists are built by a plain loop over the same boxes.
 */
package com.tencent.tencentmap.mapsdk.maps.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.Test;

public class kTest {
    /**
     * JUnit makes a new instance for each test, so every test draws from its own generator seeded
     * with 7, and a failing case repeats the same way on every run.
     */
    private final Random random = new Random(7);

    @Test
    public void emptyTreeFindsNothingAndNeverEvaluatesCondition() {
        k<Integer, v> tree = k.a(2).a();
        // A one-element array is used because the anonymous class may only capture effectively
        // final locals. It counts the calls to the condition, and the test expects that count to
        // stay 0.
        final int[] calls = {0};
        hw<d<Integer, v>> found = tree.a(new ig<q, Boolean>() {
            @Override
            public Boolean a(q geometry) {
                calls[0]++;
                return Boolean.TRUE;
            }
        });
        assertFalse(found.iterator().hasNext());
        assertFalse(tree.b(new v(-1000, -1000, 1000, 1000)).iterator().hasNext());
        assertEquals(0, calls[0]);
    }

    @Test
    public void searchAgreesWithPlainScan() {
        // Max is 4 both times; min 3 cannot give two halves of 3 and is lowered by the split.
        for (int min : new int[] {2, 3}) {
            for (int count : new int[] {1, 4, 5, 300}) {
                k<Integer, v> tree = k.a(min).a();
                List<v> boxes = new ArrayList<v>();
                for (int value = 0; value < count; value++) {
                    v box = box(5);
                    boxes.add(box);
                    tree = tree.a(Integer.valueOf(value), box);
                }
                for (int query = 0; query < 50; query++) {
                    v region = box(30);
                    List<Integer> expected = new ArrayList<Integer>();
                    for (int value = 0; value < count; value++) {
                        // The expected values come from testing each stored box with v.a against
                        // the region, in index order, so they are already sorted like the output
                        // of values.
                        if (boxes.get(value).a(region)) {
                            expected.add(Integer.valueOf(value));
                        }
                    }
                    assertEquals("min " + min + ", " + count + " boxes", expected, values(tree.b(region)));
                }
            }
        }
    }

    @Test
    public void treeTakenBeforeInsertKeepsItsResult() {
        k<Integer, v> before = k.a(2).a();
        for (int value = 0; value < 40; value++) {
            before = before.a(Integer.valueOf(value), box(5));
        }
        v region = new v(0, 0, 100, 100);
        List<Integer> old = values(before.b(region));
        // The added box is the single point (50,50) inside region. So after must return one more
        // value, while before must still return exactly old.
        k<Integer, v> after = before.a(Integer.valueOf(40), new v(50, 50, 50, 50));
        assertEquals(old, values(before.b(region)));
        assertEquals(old.size() + 1, values(after.b(region)).size());
    }

    @Test
    public void duplicatesAreReturnedEachTime() {
        v point = new v(3, 3, 3, 3);
        k<Integer, v> tree = k.a(2).a();
        for (int time = 0; time < 9; time++) {
            tree = tree.a(Integer.valueOf(1), point);
        }
        assertEquals(Collections.nCopies(9, Integer.valueOf(1)), values(tree.b(point)));
        d<Integer, v> entry = d.a(Integer.valueOf(2), new v(1, 1, 2, 2));
        tree = k.a(2).a();
        // The same entry object is added twice and must come back twice. Its box (1,1)-(2,2) lies
        // inside the query (0,0)-(5,5).
        assertEquals(2, values(tree.a(entry).a(entry).b(new v(0, 0, 5, 5))).size());
    }

    /** Random box in 0..100, sides up to maxSide. */
    private v box(double maxSide) {
        double x = random.nextDouble() * 100;
        double y = random.nextDouble() * 100;
        // Each side adds nextDouble() * maxSide, which lies in [0, maxSide). So the second corner
        // is never below the first, and a box can be almost a point.
        return new v(x, y, x + random.nextDouble() * maxSide, y + random.nextDouble() * maxSide);
    }

    private static List<Integer> values(hw<d<Integer, v>> found) {
        List<Integer> values = new ArrayList<Integer>();
        for (d<Integer, v> entry : found) {
            values.add(entry.a());
        }
        Collections.sort(values);
        return values;
    }
}
