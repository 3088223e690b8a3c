package unnamed;

import androidx.activity.ComponentActivity;

/** The app's activity base. */
public class BaseActivity extends ComponentActivity {
}
