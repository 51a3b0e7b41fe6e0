/*
 * An empty Activity that the enquiry button is tested to open.
 */
package in.calvaria.vibrant;

import android.app.Activity;

public class EnquiryActivity extends Activity {
}
