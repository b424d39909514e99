/*
 * Checks predicate, consumer and function combinators built on the commons-lang3 Failable
 * interfaces. Short-circuiting is proven with operands that throw the shared BOOM exception when
 * reached. Such a check passes only when the combined predicate decides before it evaluates the
 * throwing operand. Composition order is proven by recording calls into a list, or by arithmetic
 * whose result depends on order. A last group covers standalone helpers: a double operator, an
 * upper-bound predicate, a cleared-reference predicate, a bit-rotating sum and a superclass
 * iterator.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.ref.WeakReference;
import java.util.AbstractCollection;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.function.FailableBiConsumer;
import org.apache.commons.lang3.function.FailableBiPredicate;
import org.apache.commons.lang3.function.FailableDoublePredicate;
import org.apache.commons.lang3.function.FailableFunction;
import org.apache.commons.lang3.function.FailableIntConsumer;
import org.apache.commons.lang3.function.FailableLongConsumer;
import org.apache.commons.lang3.function.FailableLongPredicate;
import org.apache.commons.lang3.function.FailablePredicate;
import org.junit.Test;

/** The commons-lang3 function pieces: results, short-circuits and the order of composed calls. */
public class LibraryFunctionTest {
    /**
     * A single shared instance lets the catch blocks use assertSame, proving that the exception
     * escaping is the very one thrown by unreachable and not some other IllegalStateException.
     */
    private static final IllegalStateException BOOM = new IllegalStateException("boom");

    /** A predicate part that must not be reached. */
    private static boolean unreachable() {
        // It is declared to return boolean so lambdas can use it as a predicate body, yet it
        // always throws.
        throw BOOM;
    }

    @Test
    public void predicatesCombineAndShortCircuit() throws Throwable {
        FailableDoublePredicate never = v -> unreachable();
        FailableDoublePredicate positive = v -> v > 0;
        // An and whose left side is false, or an or whose left side is true, must return without
        // calling the right side; otherwise BOOM escapes and the test fails.
        assertFalse(AlwaysFalsePredicate.INSTANCE.and(never).test(1));
        assertTrue(AlwaysTruePredicate.INSTANCE.or(never).test(1));
        assertTrue(AlwaysFalsePredicate.INSTANCE.or(positive).test(2));
        assertFalse(AlwaysFalsePredicate.INSTANCE.or(positive).test(-2));
        assertFalse(AlwaysTruePredicate.INSTANCE.negate().test(0));
        assertTrue(new AndPredicate(positive, v -> v < 10).test(5));
        assertFalse(new AndPredicate(positive, v -> v < 10).negate().test(5));
        assertTrue(new NegatedDoublePredicate(positive).test(-1));
        // The negation of positive is false for 1, so the and stops there; it is true for -1, so
        // the or stops there.
        assertFalse(new NegatedDoublePredicate(positive).and(never).test(1));
        assertTrue(new NegatedDoublePredicate(positive).or(never).test(-1));
        assertTrue(new NegatedDoublePredicate(positive).negate().test(1));

        FailableLongPredicate even = v -> v % 2 == 0;
        FailableLongPredicate neverLong = v -> unreachable();
        // 3 is odd, so the and stops at its first operand. With 4 the first operand holds, the
        // second is reached, and its BOOM propagates unchanged, as the try block below shows.
        assertFalse(new AndLongPredicate(even, neverLong).test(3));
        assertTrue(new AndLongPredicate(even, v -> v > 0).test(4));
        assertTrue(new NotLongPredicate(even).or(neverLong).test(3));
        assertFalse(new NotLongPredicate(even).and(neverLong).test(4));
        // -4 is even but not positive, so the and is false and its negation is true.
        assertTrue(new AndLongPredicate(even, v -> v > 0).negate().test(-4));
        try {
            new AndLongPredicate(even, neverLong).test(4);
            fail();
        } catch (IllegalStateException e) {
            assertSame(BOOM, e);
        }

        assertTrue(AlwaysTrueFailableIntPredicate.INSTANCE.and(n -> n > 0).test(1));
        assertFalse(AlwaysTrueFailableIntPredicate.INSTANCE.and(n -> n > 0).test(-1));
        assertTrue(AlwaysTrueFailableIntPredicate.INSTANCE.or(n -> unreachable()).test(0));
        // The negation of always-true is false, so the or falls through to n == 7, which holds for
        // 7. The and on the next line stops at that false negation.
        assertTrue(AlwaysTrueFailableIntPredicate.INSTANCE.negate().or(n -> n == 7).test(7));
        assertFalse(AlwaysTrueFailableIntPredicate.INSTANCE.negate().and(n -> unreachable()).test(7));

        FailablePredicate<Object, Throwable> isString = o -> o instanceof String;
        FailablePredicate<Object, Throwable> neverObj = o -> unreachable();
        assertFalse(AlwaysFalseFailablePredicate.INSTANCE.and(neverObj).test("x"));
        assertTrue(AlwaysFalseFailablePredicate.INSTANCE.or(isString).test("x"));
        assertFalse(AlwaysFalseFailablePredicate.INSTANCE.or(isString).test(1));
        assertTrue(AlwaysFalseFailablePredicate.INSTANCE.negate().test(1));
        assertTrue(AlwaysFalseFailablePredicate.INSTANCE.negate().or(neverObj).test(1));
        // The negation of always-false is true, and isString holds for "x", so the and is true and
        // the outer negate makes it false.
        assertFalse(AlwaysFalseFailablePredicate.INSTANCE.negate().and(isString).negate().test("x"));

        FailableBiPredicate<Object, Object, Throwable> same = (a, b) -> a == b;
        FailableBiPredicate<Object, Object, Throwable> neverBi = (a, b) -> unreachable();
        // "a" and "b" are different objects, so same is false and its negation is true. Two "a"
        // literals are the same interned object, so same holds for them.
        assertTrue(new NegatedFailableBiPredicate(same).test("a", "b"));
        assertFalse(new NegatedFailableBiPredicate(same).and(neverBi).test("a", "a"));
        assertTrue(new NegatedFailableBiPredicate(same).or(neverBi).test("a", "b"));
        assertTrue(new NegatedFailableBiPredicate(same).negate().test("a", "a"));
        assertTrue(FailableBiPredicates.and(same, (a, b) -> a != null).test("a", "a"));
        assertFalse(FailableBiPredicates.or(same, (a, b) -> a == null).test("a", "b"));

        // A null second operand is refused when the predicates are combined, not when tested.
        try {
            AlwaysTruePredicate.INSTANCE.and(null);
            fail();
        } catch (NullPointerException expected) {
        }
        try {
            // The static or helper refuses a null operand in the same way, at combination time.
            FailablePredicateOps.or(isString, null);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void consumersRunInOrderAndStopAtAFailure() throws Throwable {
        List<String> calls = new ArrayList<>();
        FailableIntConsumer first = i -> calls.add("first" + i);
        FailableIntConsumer failing = i -> {
            calls.add("failing" + i);
            throw BOOM;
        };
        // The composed consumer runs its first consumer and then its second, and andThen appends a
        // third after both; every stage receives the same argument.
        new ComposedIntConsumer(first, i -> calls.add("second" + i)).andThen(i -> calls.add("third" + i)).accept(1);
        assertEquals(List.of("first1", "second1", "third1"), calls);
        calls.clear();
        try {
            // The failing consumer throws before the second one is called, so only its own call is
            // recorded and the exception propagates.
            new ComposedIntConsumer(failing, first).accept(2);
            fail();
        } catch (IllegalStateException e) {
            assertEquals(List.of("failing2"), calls);
        }

        calls.clear();
        FailableBiConsumer<Object, Object, Throwable> pair = (a, b) -> calls.add(a + "+" + b);
        // The second consumer swaps its arguments, which shows that each stage receives the
        // original pair in order. andThen then runs pair again, giving x+y, y-x, x+y.
        new ComposedBiConsumer(pair, (a, b) -> calls.add(b + "-" + a)).andThen(pair).accept("x", "y");
        assertEquals(List.of("x+y", "y-x", "x+y"), calls);

        calls.clear();
        FailableLongConsumer record = v -> calls.add("long" + v);
        // The no-op consumer records nothing, so the list holds only the two calls chained after
        // it, in chain order.
        NoOpLongConsumer.NOOP.andThen(record).andThen(v -> calls.add("after" + v)).accept(5L);
        assertEquals(List.of("long5", "after5"), calls);
        try {
            FailableLongConsumers.andThen(record, null);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void functionsComposeInTheRightOrder() throws Throwable {
        FailableFunction<Integer, Integer, Throwable> plusOne = x -> x + 1;
        FailableFunction<Integer, Integer, Throwable> twice = x -> x * 2;
        // andThen applies plusOne first, so (3 + 1) * 2 = 8. compose applies twice first, so 3 * 2
        // + 1 = 7.
        assertEquals(Integer.valueOf(8), FailableFunctionUtils.andThen(plusOne, twice).apply(3));
        assertEquals(Integer.valueOf(7), FailableFunctionUtils.compose(plusOne, twice).apply(3));
        // The bi-function joins its two arguments, and each andThen stage appends to the previous
        // result in turn.
        assertEquals("ab!", FailableBiFunctions.andThen((a, b) -> "" + a + b, s -> s + "!").apply("a", "b"));
        assertEquals("ab!?", FailableBiFunctions.andThen((a, b) -> "" + a + b, s -> s + "!")
                .andThen(s -> s + "?").apply("a", "b"));

        assertEquals(0.0, IdentityDoubleOperator.IDENTITY.applyAsDouble(2.5), 0);
        assertEquals(1.0, IdentityDoubleOperator.IDENTITY.andThen(v -> v + 1).applyAsDouble(3), 0);
        assertEquals(0.0, IdentityDoubleOperator.IDENTITY.compose(v -> v + 1).applyAsDouble(3), 0);

        // The bound is inclusive: 5 passes and 6 fails.
        assertTrue(new MaxBoundPredicate(5).test(5));
        assertFalse(new MaxBoundPredicate(5).test(6));
        // A WeakReference made around null reads as cleared, so the predicate holds. One holding a
        // string literal, which stays reachable, is not cleared.
        assertTrue(ClearedReferencePredicate.INSTANCE.test(new WeakReference<>(null)));
        assertFalse(ClearedReferencePredicate.INSTANCE.test(new WeakReference<>("kept")));

        // rotateLeftSum rotates the sum: the top bit comes round to bit 0.
        assertEquals(1, StringHelper.rotateLeftSum(0x40000000, 0x40000000, 0, 1));
        assertEquals(0x12345678, StringHelper.rotateLeftSum(0x12345678, 0, 0, 32));
    }

    @Test
    public void classHierarchyWalksTheSuperclasses() {
        List<Object> seen = new ArrayList<>();
        // Only superclasses are expected, from the class itself up to Object; interfaces such as
        // List do not appear.
        ClassHierarchyIterable hierarchy = new ClassHierarchyIterable(ArrayList.class);
        for (Object type : hierarchy) {
            seen.add(type);
        }
        assertArrayEquals(new Object[] {ArrayList.class, AbstractList.class, AbstractCollection.class, Object.class},
                seen.toArray());
        // Every iterator starts again at the class itself.
        assertSame(ArrayList.class, hierarchy.iterator().next());
    }
}
