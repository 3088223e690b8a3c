/*
 * Holds stream URL lists, and fallbackUrls refers to the very same array as streamUrls.
 */
package unnamed;

public abstract class StreamUrls {
    public static final String[] streamUrls = {
            "http://stream.example:8000/live",
    };

    /** Same array as {@link #streamUrls}. */
    public static final String[] fallbackUrls = streamUrls;

    public static final String[] emptyUrls = {
            "",
    };
}
