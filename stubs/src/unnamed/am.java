package unnamed;

/** Stand-in for AndroidX's obfuscated lifecycle observer: b on start, a on stop, e on destroy. */
public interface am {
    default void b(g60 owner) {}
    default void a(g60 owner) {}
    default void e(g60 owner) {}
}
