/*
 * Drives the board screen the way a player reaches it, by tapping a difficulty label on the start
 * screen, then checks the dealt cards, the dashboard and the result message as Robolectric's main
 * looper is advanced. Timings follow the 500 ms card flip and the 13 s VERY_EASY plus question.
 * The helpers read a card's value from its back and pick the right card by working out the
 * question text through QuestionsTest.answerOf.
 */
package br.eti.erickcouto.numerical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The board as the start screen opens it. The app's package is instrumented so that its clock
 * follows Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "br.eti.erickcouto.numerical")
public class BoardActivityTest {

    /** Taps the label of the given difficulty and lets the cards turn face up. */
    private ActivityController<BoardActivity> boardController(EDifficulty difficulty) {
        // Child 0 of maingroup is the title, so the label for a difficulty sits at the index equal
        // to its level.
        MainScreenActivity start = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        ((LinearLayout) start.findViewById(R.id.maingroup)).getChildAt(difficulty.getLevel()).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        // The intent the start screen fired carries the level to the board.
        ActivityController<BoardActivity> controller = Robolectric.buildActivity(BoardActivity.class, intent).setup();
        // 600 ms covers the 500 ms flip that turns the dealt cards face up.
        idle(600);
        return controller;
    }

    private BoardActivity board(EDifficulty difficulty) {
        return boardController(difficulty).get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(BoardActivity board, int id) {
        return ((TextView) board.findViewById(id)).getText().toString();
    }

    private static LinearLayout answers(BoardActivity board) {
        return board.findViewById(R.id.answers);
    }

    /** The side of a card that holds its value. */
    private static LinearLayout back(BoardActivity board, int card) {
        // Each card root holds its face at child 0 and its value side at child 1.
        return (LinearLayout) ((LinearLayout) answers(board).getChildAt(card)).getChildAt(1);
    }

    private static int cardValue(BoardActivity board, int card) {
        return Integer.parseInt(((TextView) back(board, card).getChildAt(0)).getText().toString());
    }

    private static int rightCard(BoardActivity board) {
        // Matching fails if no card's value equals the question's answer.
        int right = QuestionsTest.answerOf(text(board, R.id.question));
        for (int card = 0; card < answers(board).getChildCount(); card++) {
            if (cardValue(board, card) == right) {
                return card;
            }
        }
        throw new AssertionError("no card holds " + right);
    }

    private static void assertDashboard(BoardActivity board, String level, String score, String lives) {
        assertEquals(level, text(board, R.id.level_value));
        assertEquals(score, text(board, R.id.score_value));
        assertEquals(lives, text(board, R.id.lives_value));
    }

    @Test
    public void roundDealsFaceUpCardsWithTheRightAnswer() {
        BoardActivity board = board(EDifficulty.NORMAL);

        TextView question = board.findViewById(R.id.question);
        // Short questions are drawn larger: "8 + 7" has five characters, so 60 sp is expected;
        // dividing by scaledDensity turns the pixel size back into sp.
        float size = question.getText().length() < 5 ? 90 : 60;
        assertEquals(size, question.getTextSize() / board.getResources().getDisplayMetrics().scaledDensity, 0.01);
        // NORMAL is level 3, and each level deals its level in wrong answers plus the right one,
        // so four cards.
        assertEquals(4, answers(board).getChildCount());
        for (int card = 0; card < 4; card++) {
            LinearLayout root = (LinearLayout) answers(board).getChildAt(card);
            assertEquals(View.GONE, root.getChildAt(0).getVisibility());
            assertEquals(View.VISIBLE, root.getChildAt(1).getVisibility());
        }
        rightCard(board);
        ProgressBar bar = board.findViewById(R.id.timeleft_value);
        assertEquals(100, bar.getMax());
        // The bar must have started counting down but not reached zero.
        assertTrue(bar.getProgress() > 0 && bar.getProgress() < 100);
        // The dashboard begins at round 0, score 0 and 3 lives.
        assertDashboard(board, "0", "0", "3");
    }

    @Test
    public void rightAnswerScoresAndDealsTheNextQuestion() {
        BoardActivity board = board(EDifficulty.VERY_EASY);
        int right = rightCard(board);
        // The bar gives the time left to the percent: plus takes 13 s on VERY_EASY.
        long percentLeft = ((ProgressBar) board.findViewById(R.id.timeleft_value)).getProgress();
        // Percent p of 13000 ms means between p*130 and p*130+129 ms were left, so 95 gives 12350
        // to 12479 ms; scoring both ends bounds the board's score, assuming scoreUp never falls as
        // time left grows.
        Dashboard least = new Dashboard(3);
        least.scoreUp(percentLeft * 130, EDifficulty.VERY_EASY);
        Dashboard most = new Dashboard(3);
        most.scoreUp(percentLeft * 130 + 129, EDifficulty.VERY_EASY);

        back(board, right).performClick();
        idle(600);

        TextView result = board.findViewById(R.id.result);
        assertEquals("Right!", result.getText().toString());
        assertEquals(Color.GREEN, result.getCurrentTextColor());
        // VERY_EASY deals two cards, so 1 - right is the wrong one.
        LinearLayout other = (LinearLayout) answers(board).getChildAt(1 - right);
        assertEquals(View.VISIBLE, other.getChildAt(0).getVisibility());
        assertEquals(View.GONE, other.getChildAt(1).getVisibility());
        assertFalse(back(board, right).isClickable());

        // Together with the 600 ms above, 2100 ms pass after the tap before the next round is
        // checked.
        idle(1500);
        int score = Integer.parseInt(text(board, R.id.score_value));
        assertTrue(score > 0 && score >= least.getScore() && score <= most.getScore());
        assertDashboard(board, "1", String.valueOf(score), "3");
        assertEquals(View.GONE, result.getVisibility());
        // Level 1 on VERY_EASY deals two cards again.
        assertEquals(2, answers(board).getChildCount());
    }

    @Test
    public void wrongAnswerCostsALife() {
        BoardActivity board = board(EDifficulty.EASY);

        // EASY deals three cards, so this picks one of the two wrong ones.
        back(board, (rightCard(board) + 1) % 3).performClick();

        TextView result = board.findViewById(R.id.result);
        assertEquals("Wrong!", result.getText().toString());
        assertEquals(Color.RED, result.getCurrentTextColor());
        idle(2100);
        assertDashboard(board, "1", "0", "2");
        assertEquals(3, answers(board).getChildCount());
    }

    @Test
    public void timeOutCostsALifeAndThreeEndTheGame() {
        BoardActivity board = board(EDifficulty.VERY_EASY);

        // Nothing is tapped for the full 13 s limit.
        idle(13000);

        TextView result = board.findViewById(R.id.result);
        assertEquals("Time is up!", result.getText().toString());
        assertEquals(Color.GRAY, result.getCurrentTextColor());
        assertEquals(0, ((ProgressBar) board.findViewById(R.id.timeleft_value)).getProgress());
        // While the message shows, the cards ignore taps until the next round is dealt.
        assertFalse(back(board, 0).isClickable());
        assertDashboard(board, "1", "0", "2");
        idle(2100);
        assertTrue(back(board, 0).isClickable());
        assertNull(shadowOf(board).getNextStartedActivity());

        // Two more unanswered rounds of 13 s each plus 2.1 s of message use up the remaining
        // lives.
        idle(2 * 15100);

        Intent gameOver = shadowOf(board).getNextStartedActivity();
        assertEquals(GameOverActivity.class.getName(), gameOver.getComponent().getClassName());
        assertEquals(0L, gameOver.getExtras().getLong("score"));
        assertTrue(board.isFinishing());
        // The ended board deals no further round.
        idle(2 * 15100);
        // The dashboard must keep these values through the extra 30.2 s.
        assertDashboard(board, "2", "0", "1");
    }

    @Test
    public void leftBoardNeitherTimesOutNorEndsTheGame() {
        ActivityController<BoardActivity> controller = boardController(EDifficulty.VERY_EASY);
        BoardActivity left = controller.get();
        left.onBackPressed();
        // The board is taken through its whole teardown before time runs on.
        controller.pause().stop().destroy();

        // Rotated while the message shows, the old board stays out of the new game.
        controller = boardController(EDifficulty.VERY_EASY);
        BoardActivity rotated = controller.get();
        // On two cards, (right + 1) % 2 is the wrong one.
        back(rotated, (rightCard(rotated) + 1) % 2).performClick();
        // Recreation happens while "Wrong!" is still showing.
        controller.recreate();

        // Long enough for two timeouts on either board if it still counted down.
        idle(2 * 15100);
        assertDashboard(left, "0", "0", "3");
        assertDashboard(rotated, "1", "0", "2");
    }

    @Test
    public void adBreakAfterEightySecondsLetsPlayGoOn() {
        BoardActivity board = board(EDifficulty.VERY_EASY);

        // Six rounds answered just before time runs out take about 85 s.
        for (int round = 0; round < 6; round++) {
            // Waiting 11.4 s leaves 1.6 s of the 13 s limit; with the 2.1 s after the tap each
            // round takes 13.5 s.
            idle(11400);
            back(board, rightCard(board)).performClick();
            idle(2100);
        }

        assertDashboard(board, "6", text(board, R.id.score_value), "3");
        assertEquals(2, answers(board).getChildCount());
        // After six rounds the interstitial is expected to be loaded for the break.
        assertTrue(board.mInterstitialAd.isLoaded());
        idle(600);
        // Throws unless a new round with the right answer has been dealt and turned after the
        // break.
        rightCard(board);
    }
}
