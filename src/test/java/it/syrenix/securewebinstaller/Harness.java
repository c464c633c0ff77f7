package it.syrenix.securewebinstaller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.provider.FirebaseInitProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

/**
 * Starts the stand-in servers and Firebase as the device would, and drives the app as a user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {

    static final String EMAIL = "installer@example.com";
    static final String PASSWORD = "Panel-2026";

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    StubServer server;

    @Before
    public void startServersAndFirebase() throws Exception {
        server = StubServer.start();
        server.reset();
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
    }

    /** Closes what the run opened, so that nothing of it stays on the app-wide event bus. */
    @After
    public void closeActivities() {
        for (ActivityController<?> activity : opened) {
            activity.close();
        }
        opened.clear();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> activity = Robolectric.buildActivity(type, intent).setup();
        opened.add(activity);
        return activity.get();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting on the app");
            }
            Thread.sleep(10);
        }
    }

    /** Waits for the activity to start another one, and returns that intent. */
    static Intent started(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Types the credentials into LoginActivity and presses its button. */
    static LoginActivity typeCredentials(String email, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.username.setText(email);
        login.password.setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    /** Recreates the activity as a rotation does, and returns the new instance. */
    static MainActivity rotate(MainActivity activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                return (MainActivity) controller.recreate().get();
            }
        }
        throw new AssertionError("Not opened by this run: " + activity);
    }

    /** Signs the seed user in and opens the main screen that LoginActivity starts. */
    static MainActivity openMainScreen() throws InterruptedException {
        Intent main = started(typeCredentials(EMAIL, PASSWORD));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return open(MainActivity.class, main);
    }

    /** The section that the main screen shows. */
    static Fragment section(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** The page of that type inside a tabbed section. */
    static <T extends Fragment> T page(Fragment parent, Class<T> type) {
        for (Fragment child : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        throw new AssertionError("No " + type.getSimpleName() + " in " + parent);
    }

    /** Waits until the list shows at least one row. */
    static RecyclerView filled(RecyclerView list) throws InterruptedException {
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The row that the list shows at this position, once laid out on a phone-sized screen. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the row's TextView with this id. */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static AlertDialog shownAlert() throws InterruptedException {
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
