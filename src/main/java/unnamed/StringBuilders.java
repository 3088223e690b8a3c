/*
 * Returns a new StringBuilder holding a followed by b, ready for more appends.
 */
package unnamed;

public final class StringBuilders {
    public static StringBuilder of(String a, String b) { return new StringBuilder(a).append(b); }
}
