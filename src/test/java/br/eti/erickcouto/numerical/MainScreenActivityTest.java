/*
 * Checks the launcher screen: the launch intent must resolve to MainScreenActivity, whose
 * maingroup holds the title as child 0 followed by one yellow label per difficulty. It also checks
 * that tapping a label highlights it, starts the board with the label's level and closes the start
 * screen.
 */
package br.eti.erickcouto.numerical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenActivityTest {

    @Test
    public void launcherShowsTitleAndOneLabelPerDifficulty() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainScreenActivity.class.getName(), launch.getComponent().getClassName());

        MainScreenActivity screen = Robolectric.buildActivity(MainScreenActivity.class, launch).setup().get();
        LinearLayout group = screen.findViewById(R.id.maingroup);
        // The title is the first child, so label i sits at index i + 1.
        assertEquals(group.getChildAt(0), screen.findViewById(R.id.game_title));

        String[] labels = {"Very easy", "Easy", "Normal", "Hard", "Very hard"};
        assertEquals(labels.length + 1, group.getChildCount());
        for (int i = 0; i < labels.length; i++) {
            TextView label = (TextView) group.getChildAt(i + 1);
            assertEquals(labels[i], label.getText().toString());
            assertEquals(Color.YELLOW, label.getCurrentTextColor());
        }
        // The static tracker must be set once the screen is up.
        assertNotNull(MainScreenActivity.tracker);
    }

    @Test
    public void tappingALabelOpensTheBoardAtItsLevel() {
        MainScreenActivity screen = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        // Index 4 is the fourth label, "Hard", whose level is 4.
        TextView hard = (TextView) ((LinearLayout) screen.findViewById(R.id.maingroup)).getChildAt(4);

        hard.performClick();

        // The tapped label turns cyan.
        assertEquals(Color.CYAN, hard.getCurrentTextColor());
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(BoardActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(4, started.getExtras().getInt("level"));
        assertTrue(screen.isFinishing());
    }
}
