/*
 * Shows the top-five scoreboard once a game ends. retrieveScoreboard, run from onCreate, reads the
 * stored scores from the default shared preferences, adds the score passed in the "score" extra,
 * sorts them highest first, draws the rank rows with the player's score highlighted, and writes
 * the top five back. The recreated flag keeps a rebuilt screen from adding the same score twice.
 * The back link opens the main screen in a cleared task.
 */
package br.eti.erickcouto.numerical;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GameOverActivity extends Activity {

    /**
     * Score from the "score" extra; getLong yields 0 when the key is missing.
     */
    Long currentScore;
    // True when the screen is rebuilt, e.g. after rotation, once its first run stored the top five.
    boolean recreated;

    /**
     * Preference key of the stored string set of scores.
     */
    public final static String PREFS_KEY = "scoreboard";

    /**
     * Working list of scores, ordered highest first once sorted.
     */
    List<Long> finalScoreList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gameover);

        currentScore = getIntent().getExtras().getLong("score");
        recreated = savedInstanceState != null;

        retrieveScoreboard();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Scores are kept as a string set, so equal scores collapse into one entry on save.
     */
    public void retrieveScoreboard() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Set<String> theSet =  prefs.getStringSet(PREFS_KEY, null);

        // When stored scores exist, they replace whatever the list held.
        if (theSet != null && !theSet.isEmpty()) {
            finalScoreList.clear();
            for (String s : theSet) {
                finalScoreList.add(Long.valueOf(s));
            }
        }

        if (currentScore != null && !recreated)
            finalScoreList.add(currentScore);

        // An ascending sort then a reverse gives highest first: [120, 45, 300] becomes [300, 120,
        // 45].
        Collections.sort(finalScoreList);
        Collections.reverse(finalScoreList);

        LinearLayout fl = (LinearLayout) findViewById(R.id.gameovergroup);

        boolean showed = false;

        // Draws five rank rows, one per place.
        for (int x = 0; x < 5; x++) {
            Long score = null;
            if (finalScoreList.size() >= x + 1) {
                score = finalScoreList.get(x);
            }

            TextView scoreText = new TextView(this);
            scoreText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            scoreText.setGravity(Gravity.CENTER);

            // The first row equal to the current score is marked "> " in yellow instead of its
            // rank; showed stops later equal rows from being marked too.
            if (!showed && score.equals(currentScore)) {
                scoreText.setText("> " + getFormatedText(score));
                scoreText.setTextColor(Color.YELLOW);
                showed = true;
            } else {
                scoreText.setText(((x + 1) + " ") + getFormatedText(score));
                scoreText.setTextColor(Color.WHITE);
            }

            scoreText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/nk57.ttf"), Typeface.NORMAL);
            scoreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            fl.addView(scoreText);
        }

        // When the current score is not among the five rows, it is shown after a "..." line, still
        // highlighted.
        if (!showed) {
            TextView scoreText = new TextView(this);
            scoreText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            scoreText.setGravity(Gravity.CENTER);
            scoreText.setText("...");
            scoreText.setTextColor(Color.WHITE);
            scoreText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/nk57.ttf"), Typeface.NORMAL);
            scoreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            fl.addView(scoreText);

            scoreText = new TextView(this);
            scoreText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            scoreText.setGravity(Gravity.CENTER);
            scoreText.setText("> " + getFormatedText(currentScore));
            scoreText.setTextColor(Color.YELLOW);
            scoreText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/nk57.ttf"), Typeface.NORMAL);
            scoreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            fl.addView(scoreText);
        }

        SharedPreferences.Editor editor = prefs.edit();
        int count = finalScoreList.size();
        // Only the first five of the sorted list are saved, so the stored set holds the top five;
        // an empty list removes the key.
        if (count > 0) {
            Set<String> finalSet = new HashSet();
            for (int f = 0; f < (5); f++) {
                if (finalScoreList.size() >= f + 1) {
                    finalSet.add(String.valueOf(finalScoreList.get(f)));
                }
            }
            editor.putStringSet(PREFS_KEY,finalSet);
        } else {
            editor.remove(PREFS_KEY);
        }

        // commit writes before returning, so the saved set is in place before the screen is used.
        editor.commit();

        TextView back = new TextView(this);
        back.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        back.setGravity(Gravity.CENTER);
        back.setText(R.string.lbl_back_main);
        back.setTextColor(Color.GREEN);
        back.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/giz.ttf"), Typeface.NORMAL);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        back.setOnClickListener(gotoMainScreen());
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.setMargins(0,10,0,0);
        back.setLayoutParams(llp);
        fl.addView(back);
    }

    /**
     * Left-pads to six digits: 42 becomes "000042"; longer numbers stay as they are, and null
     * gives "000000".
     */
    private String getFormatedText(Long value) {
        String text;
        if (value == null) {
            text = "000000";
        } else {
            text = String.valueOf(value);
            if (text.length() < 6) {
                for (int z = text.length() ; z < 6 ; z++)
                    text = "0" + text;
            }
        }
        return text;
    }


    /**
     * The link turns cyan as click feedback, then the main screen opens in a cleared task, so Back
     * cannot come back here.
     */
    View.OnClickListener gotoMainScreen() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                ((TextView)v).setTextColor(Color.CYAN);
                Intent intent = new Intent(GameOverActivity.this, MainScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        };
    }
}
