/*
 * Launches the MAIN/LAUNCHER activity and clicks each dashboard button in turn, checking which
 * screen it starts, then checks that the link view fires a VIEW intent.
 */
package me.valremex.easymorphemes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

/** Job 1 and 2: the launcher screen routes to Roots, Quiz and Rules and hands the link on. */
public class DashboardTest extends StandInTest {

    @Test
    public void buttonsOpenTheirScreensAndTheLinkGoesToTheBrowser() throws Exception {
        Activity dashboard = launch();
        // The two arrays pair by index: the button at i must start the screen at i.
        int[] buttons = {R.id.rootsButton, R.id.quizButton, R.id.rulesButton};
        Class<?>[] screens = {Roots.class, Quiz.class, Rules.class};
        for (int i = 0; i < buttons.length; i++) {
            open(dashboard, dashboard.findViewById(buttons[i]), screens[i].asSubclass(Activity.class));
        }
        assertFalse("Back must return to the dashboard", dashboard.isFinishing());

        dashboard.findViewById(R.id.ubuntu_link).performClick();
        // getNextStartedActivity removes intents in order, and open already took the three screen
        // intents, so this one is the link's.
        Intent link = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://appmaker.example", link.getDataString());
    }
}
