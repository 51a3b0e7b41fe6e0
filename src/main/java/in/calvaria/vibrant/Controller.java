/*
 * Application subclass with two helpers for activities: a check for a live network connection and
 * a one-button alert dialog.
 */
package in.calvaria.vibrant;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Controller extends Application {

    /**
     * Reports true only when there is an active network and it is fully connected, not merely
     * connecting.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so the null test
        // must come first.
        return info != null && info.isConnected();
    }

    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setIcon(status ? R.drawable.success : R.drawable.fail)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
