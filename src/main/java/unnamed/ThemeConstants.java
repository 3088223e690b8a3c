/*
 * Holds one shared, writable array; callers index into it by the dialog's list position.
 */
package unnamed;

/** The three theme keys, in the order of the theme dialog. */
public final class ThemeConstants {
    public static final String[] THEME_KEYS = {"teri", "efir", "light"};
}
