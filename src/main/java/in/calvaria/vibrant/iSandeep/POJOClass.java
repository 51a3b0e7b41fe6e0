/*
 * Static holders that let any code reach one SharedPreferences object and its editor.
 */
package in.calvaria.vibrant.iSandeep;

import android.content.SharedPreferences;

public class POJOClass {

    /**
     * Starts null, so it must be assigned before it is read.
     */
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor pref;

}
