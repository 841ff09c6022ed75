package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's screens; actionBarHelper().apply() hides the support action bar.
 */
public class BaseActivity extends AppCompatActivity {

    public ActionBarHelper actionBarHelper() {
        // The bar is looked up when apply() runs, not when the helper is made, so callers run it
        // after setContentView.
        return () -> getSupportActionBar().hide();
    }

    public interface ActionBarHelper {
        void apply();
    }
}
