/*
 * Robolectric tests drive RegisterActivity by typing into its form and clicking its controls.
 * Through shadows they check which intents it started, which dialog it showed and what it wrote to
 * default shared preferences. Tests that need the network launch SchoolServer.java as a separate
 * java process. A background thread collects that process's output lines into serverOutput, and
 * the server's address is stored as the ServerUrl preference before the activity starts. waitUntil
 * polls a condition while running queued main-looper tasks, so replies delivered on the main
 * thread get handled. stopServer kills the process after each test.
 */
package in.calvaria.vibrant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Stays null in tests that never call startServer, which is why stopServer checks it.
     */
    private Process server;
    /**
     * A copy-on-write list, because the reader thread appends lines while the test thread reads
     * them.
     */
    private final List<String> serverOutput = new CopyOnWriteArrayList<>();

    @After
    public void stopServer() {
        if (server != null) {
            // Kills the server so that no process outlives the test.
            server.destroy();
        }
    }

    /** Starts the stand-in school server on a free port and points ServerUrl at it. */
    private String startServer() throws Exception {
        File accounts = folder.newFile();
        // One account: id 7, username asha, password rose42, name Asha Rao. The ids, names and
        // password the tests expect all come from this line.
        Files.writeString(accounts.toPath(), "7,asha,rose42,Asha Rao\n");
        // Runs the test JVM's own java launcher on the source file, with a path relative to the
        // working directory. Port 0 lets the system pick a free port. Merging stderr puts any
        // error text into serverOutput as well.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/server/SchoolServer.java", "0", accounts.getPath()).redirectErrorStream(true).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(server.getInputStream()));
        // Reading blocks, so it runs on its own thread; lines() ends when the process closes its
        // output.
        new Thread(() -> reader.lines().forEach(serverOutput::add)).start();
        waitUntil(() -> !serverOutput.isEmpty());
        String url = serverOutput.get(0).replaceFirst(".* ", "");
        // commit writes synchronously, so an activity started next already sees the URL.
        prefs().edit().putString("ServerUrl", url).commit();
        return url;
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Checks the condition, then sleeps 20 ms between tries, for up to 30 seconds of
        // wall-clock time.
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs pending main-thread work each round, because posted callbacks do not run on
            // their own while the test thread is polling.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * setup() takes the activity through create, start and resume, so anything it does on resume
     * has already run.
     */
    private static RegisterActivity start() {
        return Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    /**
     * Adds a package that resolves http and https ACTION_VIEW intents, so the device appears to
     * have a browser; before this call no app handles them.
     */
    private static void registerBrowser() {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        packageManager.addIntentFilterForActivity(browser, filter);
    }

    /**
     * The password goes into the field with id txtEmail.
     */
    private static void login(RegisterActivity activity, String name, String password) {
        ((EditText) activity.findViewById(R.id.txtName)).setText(name);
        ((EditText) activity.findViewById(R.id.txtEmail)).setText(password);
        activity.findViewById(R.id.btnRegister).performClick();
    }

    private static String startedClass(RegisterActivity activity) {
        // getNextStartedActivity removes the intent it returns; call this only when a start is
        // expected, since with none queued getComponent is called on null.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startShowsTheFormAndHidesTheLoadingImageAfterSixSeconds() {
        // Only create() runs here, not setup(). The loop checks the five form controls exist and
        // that nothing was started.
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).create().get();
        for (int id : new int[] {R.id.txtName, R.id.txtEmail, R.id.tvForgetPassword, R.id.btnRegister, R.id.btnEnq}) {
            assertNotNull(activity.findViewById(id));
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        View loading = activity.findViewById(R.id.imageLoading1);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // idleFor advances the simulated clock. At 5999 ms the image is still visible and at 6000
        // ms it is gone, so the delay is exactly six seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5999));
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void returningUserGoesOnToMain() {
        // A stored UserName counts as a returning user.
        prefs().edit().putString("UserName", "Asha Rao").commit();
        assertEquals(MainActivity.class.getName(), startedClass(start()));
    }

    @Test
    public void noConnectionShowsAnErrorAndLeavesTheFormUnwired() {
        // With no active network info, isConnectingToInternet's check would report false.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        RegisterActivity activity = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet Connection Error", shadowOf(dialog).getTitle());
        // performClick returns false when no click listener is set, so this proves the button was
        // never wired up.
        assertFalse(activity.findViewById(R.id.btnRegister).performClick());
        // The same dialog object means the click raised no new one.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loginWithABlankPasswordAsksForTheDetails() {
        // A password of only spaces counts as missing.
        login(start(), "asha", "   ");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Registration Error!", shadowOf(dialog).getTitle());
        assertEquals("Please enter your details", shadowOf(dialog).getMessage());
    }

    @Test
    public void loginStoresTheUserStartsMainAndRegistersThePushToken() throws Exception {
        startServer();
        RegisterActivity activity = start();
        login(activity, "asha", "rose42");
        Intent[] started = new Intent[1];
        // The lambda keeps the intent in an array: getNextStartedActivity consumes it, and a
        // lambda can only assign into an effectively final holder.
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("asha", started[0].getStringExtra("name"));
        assertEquals("7", started[0].getStringExtra("id"));
        // The server reply has no email, so the intent carries an empty string.
        assertEquals("", started[0].getStringExtra("email"));
        assertEquals("Asha Rao", prefs().getString("UserName", null));
        assertEquals("7", prefs().getString("User_id", null));
        // The singleton gives the same token to the test and to the app in this process, so the
        // expected save_token line can be built exactly.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        waitUntil(() -> serverOutput.contains("save_token user_id=7 user_name=Asha Rao email= token=" + token));
        // The trailing space stops a longer username that starts with asha from matching.
        assertTrue(serverOutput.stream().anyMatch(line -> line.startsWith("login2 /student_m/login2.php username=asha ")));
        // The server logs the request URI, so this fails if the password is ever sent in the query
        // string.
        assertFalse(serverOutput.stream().anyMatch(line -> line.contains("rose42")));
    }

    @Test
    public void refusedLoginMarksBothFieldsAndStoresNothing() throws Exception {
        startServer();
        RegisterActivity activity = start();
        login(activity, "asha", "wrong");
        // The errors are set once the server reply is handled, so the test waits for them. txtName
        // and txtPassword are read as fields of the activity.
        waitUntil(() -> activity.txtName.getError() != null);
        assertEquals("Invalid Username", activity.txtName.getError().toString());
        assertEquals("Invalid Password", activity.txtPassword.getError().toString());
        assertFalse(prefs().contains("UserName"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordOpensTheServersPageOnlyWhenThereIsABrowser() throws Exception {
        RegisterActivity activity = start();
        activity.findViewById(R.id.tvForgetPassword).performClick();
        // No browser is registered yet, so the click must start nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        registerBrowser();
        activity.findViewById(R.id.tvForgetPassword).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // With no ServerUrl preference set, the page comes from this default address.
        assertEquals("https://school.example/student_m/forgot_password.php", intent.getDataString());

        String url = startServer();
        start().findViewById(R.id.tvForgetPassword).performClick();
        // The new activity is not kept in a variable, so the started intent is read through the
        // application's shadow instead.
        assertEquals(url + "forgot_password.php", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void enquiryOpensTheEnquiryScreen() {
        RegisterActivity activity = start();
        activity.findViewById(R.id.btnEnq).performClick();
        assertEquals(EnquiryActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void pausingFinishesTheScreen() {
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        controller.pause();
        // Pausing alone is enough to make the activity finish.
        assertTrue(controller.get().isFinishing());
    }
}
