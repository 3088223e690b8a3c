package unnamed;

/** The app's activity base. */
public class BaseActivity extends na {
}
