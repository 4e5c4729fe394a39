package me.valremex.easymorphemes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The error paths that the screens check, against the stand-in and against no server. */
public class ErrorPathsTest extends StandInTest {
    private static final List<Class<? extends Activity>> LISTS = Arrays.asList(Roots.class, Quiz.class, Rules.class);

    private static <T extends Activity> T openWithId(Class<T> screen, String uniqId) {
        // The id goes in the UniqID extra, and setup() takes the activity through create, start
        // and resume.
        return Robolectric.buildActivity(screen, new Intent().putExtra("UniqID", uniqId)).setup().get();
    }

    @Test
    public void emptyListsSayThereIsNoData() throws Exception {
        // A file holding only a comment line yields no records, so every list request gets success
        // with an empty array.
        serve("# nothing served");
        for (Class<? extends Activity> list : LISTS) {
            Robolectric.buildActivity(list).setup();
            assertEquals(list.getSimpleName(), "No data found at the moment to display", alert());
        }
    }

    @Test
    public void anEmptySetOrQuizShowsItsDialogAndOkClosesTheScreen() throws Exception {
        // Records read kind | id | name | description, and no word or question records carry s0 or
        // q0.
        serve("set | s0 | Empty set | Nothing yet", "quiz | q0 | Empty quiz | Nothing yet");
        DisplaySet cards = openWithId(DisplaySet.class, "s0");
        assertEquals("There are no words in this Set. Ask the moderator to add words into this set. Thank you.", alert());
        assertTrue(cards.isFinishing());
        Quizzer quizzer = openWithId(Quizzer.class, "q0");
        assertEquals("There are no questions for this Quiz. Ask the moderator to add questions to this quiz. Thank you.", alert());
        assertTrue(quizzer.isFinishing());
    }

    @Test
    public void anUnsuccessfulReplyClosesTheScreen() throws Exception {
        DisplaySet cards = openWithId(DisplaySet.class, "no such set");
        Quizzer quizzer = openWithId(Quizzer.class, "no such quiz");
        await(() -> cards.isFinishing() && quizzer.isFinishing());
    }

    @Test
    public void noServerAnsweringSaysInternetDisconnected() throws Exception {
        // Port 0 gets a free port, and closing the socket at the end of the try leaves nothing
        // listening there, so the app's requests are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("app_auth", "http://127.0.0.1:" + socket.getLocalPort() + "/auth.php");
        }
        for (Class<? extends Activity> list : LISTS) {
            Robolectric.buildActivity(list).setup();
            assertEquals(list.getSimpleName(), "Internet disconnected", alert());
        }
        // Unlike the lists, the two detail screens report the failure by toast and then finish.
        for (Class<? extends Activity> screen : Arrays.asList(DisplaySet.class, Quizzer.class)) {
            Activity opened = openWithId(screen, "latin1");
            await(opened::isFinishing);
            assertEquals("Internet disconnected", ShadowToast.getTextOfLatestToast());
        }
        // Two toasts, one per detail screen, shows that the three list screens showed none.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
