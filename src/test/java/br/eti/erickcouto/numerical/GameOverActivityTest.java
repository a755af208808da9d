/*
 * Opens the game-over screen with a chosen score after seeding the stored high scores, then reads
 * back the rows it shows and the set it writes. Each row shows a rank or ">" for the player's own
 * score, followed by the score padded to six digits. Only the top five are kept. The last row is a
 * green Back label that restarts the start screen.
 */
package br.eti.erickcouto.numerical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameOverActivityTest {

    private GameOverActivity gameOver(long score, String... stored) {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes at once, so the scores are in place before the activity reads them.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putStringSet(GameOverActivity.PREFS_KEY, new HashSet<>(Arrays.asList(stored))).commit();
        Intent intent = new Intent(context, GameOverActivity.class).putExtra("score", score);
        return Robolectric.buildActivity(GameOverActivity.class, intent).setup().get();
    }

    /**
     * Collects every row's text in order, including the final Back label.
     */
    private String[] rows(GameOverActivity screen) {
        LinearLayout group = screen.findViewById(R.id.gameovergroup);
        String[] rows = new String[group.getChildCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = ((TextView) group.getChildAt(i)).getText().toString();
        }
        return rows;
    }

    private Set<String> stored(GameOverActivity screen) {
        return PreferenceManager.getDefaultSharedPreferences(screen).getStringSet(GameOverActivity.PREFS_KEY, null);
    }

    @Test
    public void scoreTakesItsPlaceAmongTheTopFive() {
        GameOverActivity screen = gameOver(200, "20", "500", "100", "300", "50");

        // Scores are stored as strings but ranked by value: "50" sits below "100". The 200 takes
        // third place, pushing 20 out.
        assertEquals(Arrays.asList("1 000500", "2 000300", "> 000200", "4 000100", "5 000050", "Back"),
                Arrays.asList(rows(screen)));
        LinearLayout group = screen.findViewById(R.id.gameovergroup);
        // The player's own row is drawn in yellow.
        assertEquals(Color.YELLOW, ((TextView) group.getChildAt(2)).getCurrentTextColor());
        assertEquals(new HashSet<>(Arrays.asList("500", "300", "200", "100", "50")), stored(screen));
    }

    @Test
    public void scoreOutsideTheTopFiveShowsBelowAnEllipsisAndIsNotKept() {
        GameOverActivity screen = gameOver(7, "10", "20", "30", "40", "50");

        // A score below all five keeps its own row after an ellipsis, and the stored set is left
        // as it was.
        assertEquals(Arrays.asList("1 000050", "2 000040", "3 000030", "4 000020", "5 000010", "...", "> 000007", "Back"),
                Arrays.asList(rows(screen)));
        assertEquals(new HashSet<>(Arrays.asList("50", "40", "30", "20", "10")), stored(screen));
    }

    @Test
    public void firstGameFillsEmptyRowsWithZeros() {
        GameOverActivity screen = gameOver(42);

        // With nothing stored, the lone score ranks first and the other places read zero.
        assertEquals(Arrays.asList("> 000042", "2 000000", "3 000000", "4 000000", "5 000000", "Back"),
                Arrays.asList(rows(screen)));
        assertEquals(new HashSet<>(Arrays.asList("42")), stored(screen));
    }

    @Test
    public void backLabelOpensTheStartScreenInAFreshTask() {
        GameOverActivity screen = gameOver(42);
        LinearLayout group = screen.findViewById(R.id.gameovergroup);
        TextView back = (TextView) group.getChildAt(group.getChildCount() - 1);
        assertEquals(Color.GREEN, back.getCurrentTextColor());

        back.performClick();

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainScreenActivity.class.getName(), started.getComponent().getClassName());
        // Masking with both flags checks that these two are set, whatever other flags the intent
        // carries.
        int freshTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(freshTask, started.getFlags() & freshTask);
        assertTrue(screen.isFinishing());
    }
}
