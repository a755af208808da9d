/*
 * Shows the main menu. It sets the title font, adds one clickable yellow label per difficulty
 * value, and sets up an analytics tracker. Tapping a label opens the board screen with that
 * difficulty's level number as the "level" extra, then closes this screen. The analytics instance
 * and tracker sit in static fields, so they are shared and replaced each time this screen is
 * created.
 */
package br.eti.erickcouto.numerical;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class MainScreenActivity extends Activity {
    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainscreen);

        TextView title = (TextView) findViewById(R.id.game_title);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/giz.ttf");
        title.setTypeface(typeFace);

        populateLevelButtons();

        analytics = GoogleAnalytics.getInstance(this);
        // Hits queue locally and are sent every 1800 seconds, that is, every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker("UA-XXXXXXXX-X");

        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
    }

    private void populateLevelButtons() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.maingroup);

        // Labels appear in the order in which the difficulty values are declared.
        for (EDifficulty eDifficulty : EDifficulty.values()) {
            // getIdentifier returns 0 when no string resource has the difficulty's text as its
            // name; the raw text is shown instead.
            int identifier = getResources().getIdentifier(eDifficulty.getText(), "string", getPackageName());

            String text;

            if (identifier != 0) {
                text = getResources().getString(identifier);
            } else {
                text = eDifficulty.getText();
            }

            TextView cardText = new TextView(this);
            cardText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            cardText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            cardText.setText(text);
            cardText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/giz.ttf"), Typeface.NORMAL);
            cardText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            cardText.setTextColor(Color.YELLOW);
            // Each label gets its own listener bound to its own difficulty value.
            cardText.setOnClickListener(startGame(eDifficulty));

            ll.addView(cardText);
        }

        ll.invalidate();
    }

    View.OnClickListener startGame(final EDifficulty level) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                ((TextView) v).setTextColor(Color.CYAN);

                Intent intent = new Intent(MainScreenActivity.this, BoardActivity.class);

                Bundle b = new Bundle();
                b.putInt("level", level.getLevel());
                intent.putExtras(b);

                startActivity(intent);
                // Closing the menu keeps it from staying under the board screen.
                finish();
            }
        };
    }
}
