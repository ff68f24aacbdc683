/*
 * Static helpers that each bundle a short, repeated call sequence into one call. The groups are:
 * string building through StringBuilder appends, hash steps of the form (hash + acc) * factor,
 * offset arithmetic on placeables, and inspector property recording. The two methods that return
 * KotlinNothingValueException first call a library routine that reports the error. No method keeps
 * state or relies on another, so they can be called in any order.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.text.selection.BaseTextPreparedSelection;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.collection.MutableVector;
import androidx.compose.runtime.snapshots.SnapshotStateMapKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.internal.InlineClassHelperKt;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.platform.ValueElementSequence;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.unit.Dp;

import java.util.ArrayList;
import java.util.List;

import kotlin.KotlinNothingValueException;
import kotlin.jvm.functions.Function2;

// Small helpers shared by compiled Compose code.
public abstract class b_2 {
    /**
     * Appends the colour's text form first and the suffix after it, writing into the caller's
     * builder rather than creating a new one.
     */
    public static void A(long l, String s, StringBuilder builder) {
        builder.append((Object) Color.toString_impl(l));
        builder.append(s);
    }

    /**
     * Runs the content with the same composer and key, then closes the current node. Closing must
     * come after the content so that any children it emits land inside the node.
     */
    public static void B(Function2 content, Composer composer, int i) {
        content.invoke(composer, i);
        composer.endNode();
    }

    /**
     * Returns the leftover height split by i1, using integer division. For example, i=100, height
     * 40 and i1=2 give 30. A placeable taller than i gives a negative result: i=30 and height 40
     * give -5.
     */
    public static int C(Placeable placeable, int i, int i1) {
        return (i - placeable.getHeight()) / i1;
    }

    public static String D(String s, String s1, String s2) {
        return new StringBuilder(s).append(s1).append(s2).toString();
    }

    /**
     * One hash-combining step. The int arithmetic wraps silently on overflow, and that does not
     * affect its use as a hash.
     */
    public static int a(float f, int i, int i1) {
        return (Dp.hashCode_impl(f) + i) * i1;
    }

    public static int b(int i, int i1, int i2) {
        return (Integer.hashCode(i) + i1) * i2;
    }

    public static int c(int i, int i1, long l) {
        return (Long.hashCode(l) + i) * i1;
    }

    public static int d(int i, int i1, TextStyle style) {
        return (style.hashCode() + i) * i1;
    }

    public static int e(int i, int i1, String s) {
        return (s.hashCode() + i) * i1;
    }

    /**
     * Clears the selection state's cached x before reading the text length, so the length is
     * returned only after that reset has happened.
     */
    public static int f(BaseTextPreparedSelection selection) {
        selection.getState().resetCachedX();
        return selection.getText$foundation_release().length();
    }

    /**
     * Measures with constraints l and appends the placeable to the list. The returned sum i + i1
     * does not depend on the measurement.
     */
    public static int g(Measurable measurable, long l, ArrayList list, int i, int i1) {
        list.add(measurable.measure_BRTryo0(l));
        return i + i1;
    }

    public static int h(Placeable placeable, int i, int i1) {
        return (i - placeable.getWidth()) / i1;
    }

    /**
     * Reads the aggregate child kind set from the head of the node's modifier node chain.
     */
    public static int i(LayoutNode node) {
        return node.getNodes$ui_release().getHead$ui_release().getAggregateChildKindSet$ui_release();
    }

    public static int j(List list, int i, int i1) {
        return (list.hashCode() + i) * i1;
    }

    /**
     * Returns an exception only so a caller can write throw after this call. The unsupported()
     * call comes first.
     */
    public static KotlinNothingValueException k() {
        SnapshotStateMapKt.unsupported();
        return new KotlinNothingValueException();
    }

    public static KotlinNothingValueException l(String s) {
        InlineClassHelperKt.throwIllegalStateExceptionForNullCheck(s);
        return new KotlinNothingValueException();
    }

    /**
     * Records the value, boxed as a Dp, under key s in the given sequence. It then returns the
     * properties of info, which may be a different sequence from the one just written.
     */
    public static ValueElementSequence m(float f, ValueElementSequence sequence, String s, InspectorInfo info) {
        sequence.set(s, Dp.box_impl(f));
        return info.getProperties();
    }

    public static ValueElementSequence n(boolean z, ValueElementSequence sequence, String s, InspectorInfo info) {
        sequence.set(s, z);
        return info.getProperties();
    }

    /**
     * Removes the element at index size - i, so i=1 removes the last element. An i of 0 or greater
     * than the size is out of range.
     */
    public static Object o(MutableVector vector, int i) {
        return vector.removeAt(vector.getSize() - i);
    }

    /**
     * For example, p(3, 4, "a=", ", b=") yields "a=3, b=4".
     */
    public static String p(int i, int i1, String s, String s1) {
        return new StringBuilder(s).append(i).append(s1).append(i1).toString();
    }

    public static String q(int i, String s, String s1) {
        return new StringBuilder(s).append(i).append(s1).toString();
    }

    public static String r(String s, long l) {
        return new StringBuilder(s).append(l).toString();
    }

    public static String s(String s, String s1) {
        return s + s1;
    }

    public static String t(String s, String s1, String s2) {
        return s + s1 + s2;
    }

    /**
     * Mutates the caller's builder and returns its full contents, not only the appended part.
     */
    public static String u(StringBuilder builder, int i, String s) {
        builder.append(i);
        builder.append(s);
        return builder.toString();
    }

    public static String v(StringBuilder builder, Integer integer, char c) {
        builder.append(integer);
        builder.append(c);
        return builder.toString();
    }

    public static String w(StringBuilder builder, String s, char c) {
        builder.append(s);
        builder.append(c);
        return builder.toString();
    }

    public static String x(StringBuilder builder, List list, char c) {
        builder.append(list);
        builder.append(c);
        return builder.toString();
    }

    public static StringBuilder y(String s) {
        return new StringBuilder().append(s);
    }

    /**
     * Emits a horizontal spacer whose width is f interpreted as dp.
     */
    public static void z(float f, Modifier.Companion companion, Composer composer, int i) {
        SpacerKt.Spacer(SizeKt.width_3ABfNKs(companion, Dp.constructor_impl(f)), composer, i);
    }
}
