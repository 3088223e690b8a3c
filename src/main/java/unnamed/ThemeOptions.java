/*
 * themeKeys is the same array object, not a copy, so a write through either name shows in both.
 */
package unnamed;

/** Same keys as ThemeConstants.THEME_KEYS. */
public final class ThemeOptions {
    public static final String[] themeKeys = ThemeConstants.THEME_KEYS;
}
