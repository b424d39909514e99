/*
 * Static helpers that build strings through StringBuilder or concatenation, write log lines
 * through Android, ironSource and IronLog loggers, and do small integer and float sums. A few
 * touch other platform objects: saving an int preference, reading a binder wrapper from a Parcel,
 * creating a RemoteException and storing an inner counter object in a map. None of them keeps
 * state between calls.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzcgt;
import com.ironsource.mediationsdk.logger.IronLog;
import com.ironsource.sdk.utils.Logger;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;


public class StringHelper {
    /**
     * Returns the builder rather than a string, so the caller can keep appending.
     */
    public static StringBuilder concatToBuilder(String base, String middle, String suffix) {
        return new StringBuilder()
            .append(base)
            .append(middle)
            .append(suffix);
    }

    /**
     * Returns a new mutable raw HashMap holding one entry.
     */
    public static HashMap singletonMap(String key, String value) {
        HashMap<String, String> queryStrings = new HashMap<>();
        queryStrings.put(key, value);
        return queryStrings;
    }

    /**
     * The capacity only sizes the builder's first buffer; longer text still grows it.
     */
    public static void logWarning(int capacity, String prefix, int number, String tag) {
        Log.w(
            tag,
            new StringBuilder(capacity)
                .append(prefix)
                .append(number)
                .toString());
    }

    /**
     * apply writes the change asynchronously and returns at once.
     */
    public static void putIntPreference(SharedPreferences preferences, String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Replaces any value already stored under event; the new value is an inner instance
     * bound to eventReporter, so the map keeps that object reachable.
     */
    public static void putEntry(com.ironsource.mediationsdk.adunit.b.d eventReporter, int first, int second,
            Map countersByEvent, com.ironsource.mediationsdk.adunit.b.b event) {
        countersByEvent.put(event, eventReporter.new a(first, second));
    }

    /**
     * The message is prefix, middle and suffix joined in that order.
     */
    public static void logInfo(String prefix, String middle, String suffix, String tag) {
        Logger.i(
            tag,
            new StringBuilder(prefix)
                .append(middle)
                .append(suffix)
                .toString());
    }

    /**
     * Appends in place to the caller's builder and returns nothing.
     */
    public static void appendCharSegments(StringBuilder builder, String prefix, char delimiter, String value) {
        builder.append(prefix);
        builder.append(delimiter);
        builder.append(value);
    }

    public static void appendLongSegments(StringBuilder builder, String prefix, long value, String suffix) {
        builder.append(prefix);
        builder.append(value);
        builder.append(suffix);
    }

    /**
     * Multiplies before dividing so the integer division loses less: base 200, progress 30, max
     * 100, offset 10 gives 30 * 200 / 100 + 10 = 70. A maxProgress of 0 throws
     * ArithmeticException, and a large product can overflow int.
     */
    public static int scaleAndOffset(int baseValue, int progress, int maxProgress, int startOffset) {
        return (progress * baseValue / maxProgress) + startOffset;
    }

    /**
     * The builder is changed in place before its text is logged, so the caller sees the suffix
     * added.
     */
    public static void logVerbose(StringBuilder builder, String suffix, IronLog ironLog) {
        builder.append(suffix);
        ironLog.verbose(builder.toString());
    }

    /**
     * Same as logVerbose with two pieces appended before logging.
     */
    public static void logVerboseAppend(StringBuilder builder, String first, String second, IronLog ironLog) {
        builder.append(first);
        builder.append(second);
        ironLog.verbose(builder.toString());
    }

    public static void appendThree(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
    }

    public static void appendFour(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }

    /**
     * The int arithmetic wraps on overflow, so the result can be negative.
     */
    public static int hashMix(String value, int base, int multiplier) {
        return (value.hashCode() + base) * multiplier;
    }

    /**
     * Throws NullPointerException for a null value.
     */
    public static int lengthSum(String value, int base, int offset) {
        return value.length() + base + offset;
    }

    /**
     * Current time in milliseconds since the epoch.
     */
    public static long nowMillis() {
        return (new Date()).getTime();
    }

    /**
     * The detail and cause go only to zzcgt.zzg; the returned RemoteException carries neither.
     */
    public static RemoteException createRemoteException(String detail, Throwable cause) {
        zzcgt.zzg(detail, cause);
        return new RemoteException();
    }

    public static IObjectWrapper readBinderWrapper(Parcel parcel) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // The parcel is recycled here, so the caller must not read from it afterwards.
        parcel.recycle();
        return wrapper;
    }

    /**
     * With delta 5, subtrahend 2, factor 3, offset 1: (5 - 2) * 3 + 1 = 10.
     */
    public static float scaleFloat(float delta, float subtrahend, float factor, float offset) {
        return (delta - subtrahend) * factor + offset;
    }

    /**
     * Plain int sum that wraps on overflow.
     */
    public static int sumInts(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    /**
     * Gives prefix followed by the decimal value, such as "n=" and 4 giving "n=4".
     */
    public static String buildString(int capacity, String prefix, int value) {
        return new StringBuilder(capacity)
            .append(prefix)
            .append(value)
            .toString();
    }

    /**
     * Parts are appended in argument order, alternating string and int.
     */
    public static String buildStringWithParts(int capacity, String part1, int part2, String part3, int part4) {
        return new StringBuilder(capacity)
            .append(part1)
            .append(part2)
            .append(part3)
            .append(part4)
            .toString();
    }

    public static String buildStringLong(int capacity, String part1, long value, String part3) {
        return new StringBuilder(capacity)
            .append(part1)
            .append(value)
            .append(part3)
            .toString();
    }

    /**
     * Appends the view, its adapter, layout manager and context to the caller's builder, then
     * returns the whole text.
     */
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder builder) {
        builder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return builder.toString();
    }

    /**
     * A null base is rendered as "null" by string concatenation.
     */
    public static String concatInt(String base, int value) {
        return base + value;
    }

    public static String concatIntString(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    /**
     * The ints are turned into text, not added: "a", 1, "b", 2 gives "a1b2".
     */
    public static String concatMixed(String prefix, int value, String middle, int suffix) {
        return prefix + value + middle + suffix;
    }

    public static String concatLong(String prefix, long value) {
        return prefix + value;
    }

    /**
     * The fragment is rendered through its toString.
     */
    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String appendTo(String prefix, String suffix) {
        return new StringBuilder(prefix)
            .append(suffix)
            .toString();
    }

    /**
     * With a, b, c summing to 1 and offset 3 the result is 8; Integer.rotateLeft uses only the low
     * five bits of the offset.
     */
    public static int rotateLeftSum(int a, int b, int c, int offset) {
        return Integer.rotateLeft(a + b + c, offset);
    }

    public static String concatTwo(String first, String second) {
        return first + second;
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * These append in place, so the returned text covers everything already in the builder.
     */
    public static String appendIntAndGet(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendTwoAndGet(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String appendThreeAndGet(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    public static String appendFourAndGet(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        return builder.toString();
    }

    /**
     * As with the other capacity helpers, the capacity only sizes the first buffer.
     */
    public static StringBuilder newBuilderWith(int capacity, String value) {
        return new StringBuilder(capacity).append(value);
    }

    public static StringBuilder newBuilderFive(int capacity, String value1, int value2, String value3, int value4) {
        return new StringBuilder(capacity)
            .append(value1)
            .append(value2)
            .append(value3)
            .append(value4);
    }

    public static StringBuilder newBuilderLong(int capacity, String value1, long value2, String value3) {
        return new StringBuilder(capacity)
            .append(value1)
            .append(value2)
            .append(value3);
    }

    /**
     * Used for the delete confirmation message in PlaylistMenuClickListener.
     */
    public static StringBuilder newBuilderFrom(String value) {
        return new StringBuilder().append(value);
    }

    /**
     * With 2, 3, multiplier 4 and addend 1: (2 + 3) * 4 + 1 = 21.
     */
    public static int multiplyAdd(int a, int b, int multiplier, int addend) {
        return (a + b) * multiplier + addend;
    }

    public static StringBuilder newBuilderIntString(String prefix, int value, String suffix) {
        return new StringBuilder()
            .append(prefix)
            .append(value)
            .append(suffix);
    }

    /**
     * Returns the builder so more can be appended.
     */
    public static StringBuilder newBuilderTwo(String first, String second) {
        return new StringBuilder()
            .append(first)
            .append(second);
    }
}
