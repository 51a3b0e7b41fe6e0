/*
 * An empty Activity that login and returning users are tested to reach.
 */
package in.calvaria.vibrant;

import android.app.Activity;

public class MainActivity extends Activity {
}
