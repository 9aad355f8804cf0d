package android.support.v7.app;

/**
 * Stand-in for the support library's ActionBarActivity, which support 28 no longer holds: the
 * AppCompatActivity that replaced it, under the old name.
 */
public class ActionBarActivity extends AppCompatActivity {
}
