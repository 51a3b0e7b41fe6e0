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
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    static RegisterActivity start() {
        return Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    static void registerBrowser() {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        packageManager.addIntentFilterForActivity(browser, filter);
    }

    static void login(RegisterActivity activity, String name, String password) {
        ((EditText) activity.findViewById(R.id.txtName)).setText(name);
        ((EditText) activity.findViewById(R.id.txtEmail)).setText(password);
        activity.findViewById(R.id.btnRegister).performClick();
    }

    static String startedClass(RegisterActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startShowsTheFormAndHidesTheLoadingImageAfterSixSeconds() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).create().get();
        for (int id : new int[] {R.id.txtName, R.id.txtEmail, R.id.tvForgetPassword, R.id.btnRegister, R.id.btnEnq}) {
            assertNotNull(activity.findViewById(id));
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        View loading = activity.findViewById(R.id.imageLoading1);
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5999));
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void returningUserGoesOnToMain() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("UserName", "Asha Rao").commit();
        assertEquals(MainActivity.class.getName(), startedClass(start()));
    }

    @Test
    public void noConnectionShowsAnErrorAndLeavesTheFormUnwired() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RegisterActivity activity = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet Connection Error", shadowOf(dialog).getTitle());
        assertFalse(activity.findViewById(R.id.btnRegister).performClick());
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loginWithABlankPasswordAsksForTheDetails() {
        RegisterActivity activity = start();
        login(activity, "asha", "   ");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Registration Error!", shadowOf(dialog).getTitle());
        assertEquals("Please enter your details", shadowOf(dialog).getMessage());
    }

    @Test
    public void forgottenPasswordOpensTheBrowserOnlyWhenThereIsOne() {
        RegisterActivity activity = start();
        activity.findViewById(R.id.tvForgetPassword).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        registerBrowser();
        activity.findViewById(R.id.tvForgetPassword).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://school.example/student_m/forgot_password.php", intent.getDataString());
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
        assertTrue(controller.get().isFinishing());
    }
}
