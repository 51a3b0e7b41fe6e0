/*
 * Shows a login screen that checks a username and password against a server, stores the returned
 * identity in shared preferences and opens MainActivity. onCreate loads the stored user name and
 * server base URL through the static POJOClass preferences, starts MainActivity at once when a
 * name is already stored, and wires the buttons. Pressing register copies the fields into vName
 * and vPassword, which ValidateLoginTask posts in the background; the reply text lands in vReply
 * and is parsed on the UI thread in onPostExecute. On success a messaging token is fetched and
 * posted on a separate thread by sendRegistrationToServer.
 */
package in.calvaria.vibrant;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import in.calvaria.vibrant.iSandeep.POJOClass;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity {
    Button btnEnq;
    Button btnRegister;
    TextView tvForgetPassword;
    EditText txtPassword;
    EditText txtName;
    /**
     * Written by doInBackground and read by onPostExecute; an I/O failure leaves it empty, and
     * parsing an empty string throws JSONException, which leads to the "Login Error" dialog.
     */
    String vReply = "";
    String vName = "";
    String vPassword = "";
    /**
     * Base URL that must end with a slash, because endpoint names are appended directly, e.g. the
     * default plus "login2.php".
     */
    String serverUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        final ImageView ivLoading1 = findViewById(R.id.imageLoading1);
        // Hide the loading image after six seconds
        new Handler().postDelayed(() -> ivLoading1.setVisibility(View.GONE), 6000);
        // The preferences and editor are kept in static POJOClass fields, and onPostExecute later
        // saves the login through that same editor.
        POJOClass.preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        POJOClass.pref = POJOClass.preferences.edit();
        String name = POJOClass.preferences.getString("UserName", "");
        this.serverUrl = POJOClass.preferences.getString("ServerUrl", "https://school.example/student_m/");
        // A stored name marks an earlier successful login; MainActivity is started, but onCreate
        // still runs to the end.
        if (name.length() > 0) {
            startActivity(new Intent(this, MainActivity.class));
        }
        final Controller applicationContext = (Controller) getApplicationContext();
        // Returning here skips all view lookups, so no click listeners are attached while offline.
        if (!applicationContext.isConnectingToInternet()) {
            applicationContext.showAlertDialog(this, "Internet Connection Error", "Please connect to working Internet connection", false);
            return;
        }
        this.txtName = findViewById(R.id.txtName);
        // The password is read from the view whose id is txtEmail.
        this.txtPassword = findViewById(R.id.txtEmail);
        this.tvForgetPassword = findViewById(R.id.tvForgetPassword);
        this.btnRegister = findViewById(R.id.btnRegister);
        this.btnEnq = findViewById(R.id.btnEnq);
        this.tvForgetPassword.setOnClickListener(v -> {
            Uri webpage = Uri.parse(RegisterActivity.this.serverUrl + "forgot_password.php");
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            // Starting only when some app can handle the link avoids an ActivityNotFoundException.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        });
        this.btnEnq.setOnClickListener(v -> startActivity(new Intent(this, EnquiryActivity.class)));
        this.btnRegister.setOnClickListener(v -> {
            String n = RegisterActivity.this.txtName.getText().toString();
            String e = RegisterActivity.this.txtPassword.getText().toString();
            // Both fields need non-whitespace text, yet the untrimmed values are what get sent.
            if (n.trim().length() > 0 && e.trim().length() > 0) {
                RegisterActivity.this.vName = n;
                RegisterActivity.this.vPassword = e;
                new ValidateLoginTask().execute();
                return;
            }
            applicationContext.showAlertDialog(RegisterActivity.this, "Registration Error!", "Please enter your details", false);
        });
    }

    public class ValidateLoginTask extends AsyncTask<Void, Void, Void> {
        public ValidateLoginTask() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The builder holds only query parameters, so getEncodedQuery gives a form body
                // such as "username=a%20b&pass=x".
                Uri uri = new Uri.Builder()
                        .appendQueryParameter("username", RegisterActivity.this.vName)
                        .appendQueryParameter("pass", RegisterActivity.this.vPassword)
                        .build();
                URL url = new URL(RegisterActivity.this.serverUrl + "login2.php");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.connect();
                try (java.io.OutputStream os = urlConnection.getOutputStream()) {
                    os.write(uri.getEncodedQuery().getBytes());
                }
                InputStream inputStream = urlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder buffer = new StringBuilder();
                // Lines are joined with no separator, so any line breaks in the reply are dropped;
                // this does not affect JSON parsing.
                while (true) {
                    String line = reader.readLine();
                    if (line != null) {
                        buffer.append(line);
                    } else {
                        reader.close();
                        urlConnection.disconnect();
                        RegisterActivity.this.vReply = buffer.toString();
                        return null;
                    }
                }
            } catch (IOException e) {
                Log.e("LoginError", "Error during login: " + e.getMessage(), e);
                RegisterActivity.this.vReply = "";
                return null;
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // A success reply must also carry "id" and "user_name", or getString throws and
                // the error dialog is shown.
                JSONObject jsonObj = new JSONObject(RegisterActivity.this.vReply);
                String Msg_Type = jsonObj.getString("msgtype");
                if (Msg_Type.equalsIgnoreCase("success")) {
                    String id = jsonObj.getString("id");
                    String user_name = jsonObj.getString("user_name");
                    POJOClass.pref.putString("UserName", user_name);
                    POJOClass.pref.putString("User_id", id);
                    POJOClass.pref.commit();
                    // The token arrives asynchronously, so registering it can finish after
                    // MainActivity has already started.
                    com.google.firebase.messaging.FirebaseMessaging.getInstance().getToken()
                            .addOnCompleteListener(task -> {
                                if (task.isSuccessful()) {
                                    String token = task.getResult();
                                    RegisterActivity.this.sendRegistrationToServer(token, id, user_name, "");
                                }
                            });
                    Intent i = new Intent(RegisterActivity.this.getApplicationContext(), MainActivity.class);
                    // The name extra is the text the user typed, not the user_name returned by the
                    // server.
                    i.putExtra("name", RegisterActivity.this.vName);
                    i.putExtra("id", id);
                    i.putExtra("email", "");
                    RegisterActivity.this.startActivity(i);
                } else {
                    // Any msgtype other than "success", compared case-insensitively, flags both
                    // fields.
                    RegisterActivity.this.txtName.setError("Invalid Username");
                    RegisterActivity.this.txtPassword.setError("Invalid Password");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ((Controller) getApplicationContext()).showAlertDialog(RegisterActivity.this, "Login Error", "No answer from the server, please try again", false);
            }
        }
    }

    /**
     * Runs on its own thread because network calls are not allowed on the UI thread; failures are
     * only printed.
     */
    private void sendRegistrationToServer(final String token, final String userId, final String userName, final String userEmail) {
        new Thread(() -> {
            try {
                URL url = new URL(RegisterActivity.this.serverUrl + "save_token.php");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // Each value is URL-encoded into a form body; the email is empty from the only
                // caller here.
                String data = "token=" + java.net.URLEncoder.encode(token, "UTF-8") +
                        "&user_id=" + java.net.URLEncoder.encode(userId, "UTF-8") +
                        "&user_name=" + java.net.URLEncoder.encode(userName, "UTF-8") +
                        "&email=" + java.net.URLEncoder.encode(userEmail, "UTF-8");
                try (java.io.OutputStream os = conn.getOutputStream()) {
                    os.write(data.getBytes());
                }
                // Reading the response code sends the request and waits for the reply; the body
                // itself is never read.
                conn.getResponseCode();
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on every pause means that opening MainActivity, the enquiry screen or the
        // forgot-password page closes this screen, so Back does not return to it.
        finish();
    }
}
