package me.valremex.easymorphemes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import auth.AuthServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs the app's screens under Robolectric against the server's stand-in (stubs/auth): the one
 * that app_auth names when it is given (-Dapp_auth=...), else one in-process on the sample data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    private String given;
    private HttpServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws IOException {
        given = System.getProperty("app_auth");
        if (given == null) {
            serve(Paths.get("stubs/sample-data.txt"));
        }
    }

    @After
    public void stopTheStandIn() {
        if (server != null) {
            server.stop(0);
        }
        if (given == null) {
            System.clearProperty("app_auth");
        } else {
            System.setProperty("app_auth", given);
        }
    }

    /** From now on the app is served these data lines. */
    void serve(String... data) throws IOException {
        Path file = Files.createTempFile("data", ".txt");
        Files.write(file, Arrays.asList(data));
        serve(file);
    }

    private void serve(Path data) throws IOException {
        if (server != null) {
            server.stop(0);
        }
        server = AuthServer.start(0, data);
        System.setProperty("app_auth", AuthServer.address(server));
    }

    /** Opens the activity that the manifest declares as MAIN/LAUNCHER. */
    static Activity launch() throws Exception {
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("me.valremex.easymorphemes");
        Class<? extends Activity> launcher = Class.forName(main.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, main).setup().get();
    }

    /** Opens the launcher screen and, with one of its buttons, the screen that it starts. */
    static <T extends Activity> T start(int button, Class<T> screen) throws Exception {
        Activity dashboard = launch();
        return open(dashboard, dashboard.findViewById(button), screen);
    }

    /** Clicks the view and opens the screen that it starts, which the manifest must declare. */
    static <T extends Activity> T open(Activity from, View button, Class<T> screen) {
        button.performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertNotNull(from.getPackageManager().resolveActivity(next, 0));
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Lets the main looper deliver Volley's replies until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    static View row(RecyclerView list, int position) throws InterruptedException {
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    /** The message of the dialog that shows next; its Ok is then pressed. */
    static String alert() throws InterruptedException {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }
}
