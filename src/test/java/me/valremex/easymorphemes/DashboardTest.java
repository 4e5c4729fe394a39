package me.valremex.easymorphemes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1 and 2: the launcher screen routes to Roots, Quiz and Rules and hands the link on. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** Opens the activity that the manifest declares as MAIN/LAUNCHER. */
    static Activity launch() throws Exception {
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("me.valremex.easymorphemes");
        Class<? extends Activity> launcher = Class.forName(main.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, main).setup().get();
    }

    @Test
    public void buttonsOpenTheirScreensAndTheLinkGoesToTheBrowser() throws Exception {
        Activity dashboard = launch();
        int[] buttons = {R.id.rootsButton, R.id.quizButton, R.id.rulesButton};
        Class<?>[] screens = {Roots.class, Quiz.class, Rules.class};
        for (int i = 0; i < buttons.length; i++) {
            dashboard.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
        assertFalse("Back must return to the dashboard", dashboard.isFinishing());

        dashboard.findViewById(R.id.ubuntu_link).performClick();
        Intent link = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://appmaker.example", link.getDataString());
    }
}
