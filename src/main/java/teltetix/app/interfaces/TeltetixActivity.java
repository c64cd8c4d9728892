/*
 * Adds nothing to Activity; AppLog uses it as its base class.
 */
package teltetix.app.interfaces;

import android.app.Activity;

public class TeltetixActivity extends Activity {
}
