/*
 * Runs one game board: it asks MathGenerator for a problem, shows it with its answers as flip
 * cards in a random order, and races a progress-bar countdown against the player's pick. Control
 * loops from startNextQuestion to a card click (showResult) or the timer's onFinish (showTimeout),
 * then after a 2.1 s delay back to startNextQuestion. An interstitial ad is sometimes shown in
 * between, and its close listener resumes the loop. The viewsIds map, rebuilt per problem, is the
 * state that every flip and click helper shares. The game ends in GameOverActivity when lives
 * reach zero or no problem is returned.
 */
package br.eti.erickcouto.numerical;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class BoardActivity extends Activity {

    /**
     * Source of problems; each request passes the seconds played and the chosen difficulty.
     */
    private MathGenerator mathGenerator = new MathGenerator();
    /**
     * Problem on screen now; its difficulty feeds the score when it is answered right.
     */
    private Problem activeProblem;

    private EDifficulty level;
    private Dashboard dashboard;

    /**
     * Milliseconds left on the current clock, refreshed on each tick, so a win is scored by the
     * time left at the last tick; it is set to 0 on timeout.
     */
    private Long millisCountDown;
    /**
     * Game start time, taken when the activity object is built; its difference to now becomes the
     * elapsed seconds sent to the generator.
     */
    private Long millisGameStart = System.currentTimeMillis();
    /**
     * Time of the last ad check; starting it at creation means no ad is tried during the first 80
     * seconds.
     */
    private Long millisShowedAds = System.currentTimeMillis();

    /**
     * Minimum gap between ad checks: 80 000 ms, that is 80 seconds.
     */
    public static final Long ADS_INTERVAL_INMILLIS = 80000l;

    /**
     * Timer of the problem on screen; a new one replaces it for each problem.
     */
    private CountDownTimer countDown;

    PublisherInterstitialAd mInterstitialAd;

    /**
     * Static, so every board shares one analytics instance and tracker, and each onCreate replaces
     * them.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    /**
     * Mapa de views e sua identificacao
     */
    private Map<Integer, Integer[]> viewsIds; //id do layout root, id do layout frente, id do layout fundo, resultado (0:errado 1:correto)

    /**
     * The "level" extra is mapped to a tier by EDifficulty.lookup; the ad and the dashboard are
     * set up before the first startNextQuestion call, which reads both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        int valueLevel = getIntent().getExtras().getInt("level");
        level = EDifficulty.lookup(valueLevel);

        /*
         * Carrega dados iniciais do dashboard
         */
        dashboard = new Dashboard(3); //3 vidas


        mInterstitialAd = new PublisherInterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.banner_ad_unit_id));
        // An interstitial is used for one showing, so a new one is requested on close;
        // startNextQuestion returned without dealing when it showed the ad, so the loop resumes
        // here.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                startNextQuestion();
            }
        });
        // Preloads the first ad so it can be ready when the first 80-second gap passes.
        requestNewInterstitial();

        // Obtain the Tracker instance.
        this.analytics = GoogleAnalytics.getInstance(this);
        // Hits are batched and sent every 1800 seconds.
        analytics.setLocalDispatchPeriod(1800);


        this.tracker = this.analytics.newTracker("UA-00000000-0");
        this.tracker.enableExceptionReporting(true);
        this.tracker.enableAdvertisingIdCollection(true);
        this.tracker.enableAutoActivityTracking(true);

        /**
         * Gera primeira pergunta
         */
        startNextQuestion();
    }
    
	/**
	 * Loading is asynchronous and isLoaded stays false until a request completes, so an ad check
	 * that finds no ad just skips it.
	 */
	private void requestNewInterstitial() {
	    PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
	    mInterstitialAd.loadAd(adRequest);
	}

    /**
     * Refreshes the level, score and lives labels whenever the board comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateDashboardScreen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the clock, so a board that was left cannot time out later.
        if (countDown != null) countDown.cancel();
    }

    /**
     * Gera proxima pergunta de acordo com a dificuldade
     */
    private void startNextQuestion() {
    	// A board that has ended or been left deals nothing more.
    	if (isFinishing() || isDestroyed()) return;
    	
    	// The timestamp is reset even when no ad is loaded, so the next try waits another 80
    	// seconds; when an ad is shown the method returns and onAdClosed deals the problem
    	// instead.
    	if (System.currentTimeMillis() - millisShowedAds > ADS_INTERVAL_INMILLIS) {
	    	millisShowedAds = System.currentTimeMillis();
	    	if (mInterstitialAd.isLoaded()) {
              mInterstitialAd.show();
              return;
	    	}
    	}

        // The millisecond difference is cast to int before the division, so 95 400 ms played gives
        // 95 seconds.
        activeProblem = mathGenerator.getQuestion((int)(System.currentTimeMillis() - millisGameStart) / 1000, level);

        // A null problem means the generator has nothing more to deal, which ends the game.
        if (activeProblem == null) {
            //Acabou
            gotoGameOver();
            finish();
            return;
        }

        /**
         * Inicializa tela
         */
        TextView question = (TextView) findViewById(R.id.question);
        question.setTypeface(null, Typeface.BOLD);

        // Text size follows length: a 3-character question such as "7+8" gets 90 sp, 5 to 9
        // characters get 60 sp, and 10 or more get 30 sp.
        if (activeProblem.getQuestion().length() < 5) {
            question.setTextSize(TypedValue.COMPLEX_UNIT_SP, 90);
        } else if (activeProblem.getQuestion().length() < 10) {
            question.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60);
        } else {
            question.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        }

        question.setTextColor(Color.WHITE);
        question.setText(activeProblem.getQuestion());

        /**
         * Configura as alternativas possiveis
         */
        LinearLayout answers = (LinearLayout) findViewById(R.id.answers);
        populateAnswersButtons(activeProblem, answers);

        /**
         * Todos os cards frente para baixo
         */
        flipAll();


        /**
         * Gera o countdown de acordo
         */
        countDown = createVisualCountdown(activeProblem.getTimeInSeconds());
    }

    /**
     * Ticks fall at 1/50 of the total, so the bar moves in about 50 steps; for 10 seconds the tick
     * is 10 000 / 50 = 200 ms. The timer is started before it is returned.
     */
    public CountDownTimer createVisualCountdown(Integer timeToSolve) {
        final Integer tick = 1000 * timeToSolve / 50;
        final Long finalTime = Long.valueOf(1000 * timeToSolve);
        // Reset before the timer starts, so a click before the first tick still scores on the full
        // time.
        millisCountDown = finalTime;
        CountDownTimer visualCountdown = new CountDownTimer(finalTime, tick) {

            // Looked up once when the timer is built and reused on every tick.
            ProgressBar progress = (ProgressBar) findViewById(R.id.timeleft_value);
            int percentLeft = 100;

            @Override
            public void onTick(long millisUntilFinished) {
                // Share of time left in whole percent: 4 000 ms left of 10 000 gives 40.
                percentLeft = (int) (100 * millisUntilFinished / finalTime);
                progress.setProgress(percentLeft);
                millisCountDown = millisUntilFinished;
            }

            // Cards are frozen first so no click can score during the 2.1 s timeout message; then
            // a life is charged, which may end the game at once.
            @Override
            public void onFinish() {
                progress.setProgress(0);
                millisCountDown = 0l;
                turnAllUnclickable();
                showTimeout();
                updateDashboardWithLoss();
            }
        }.start();
        return visualCountdown;
    }

    /**
     * Takes a life; at zero the game ends, otherwise the level still rises, as after a win, and
     * the labels refresh. With one life left, a loss drops it to 0 and opens the game-over screen.
     */
    private void updateDashboardWithLoss() {
        dashboard.liveDown();
        if (dashboard.getLives().intValue() == 0) {
            gotoGameOver();
        } else {
            dashboard.levelUp();
            updateDashboardScreen();
        }
    }

    /**
     * The score uses the time left at the last tick and the problem's difficulty, so the same
     * answer given sooner earns more.
     */
    private void updateDashboardWithWin() {
        dashboard.scoreUp(millisCountDown, activeProblem.getDifficulty());
        dashboard.levelUp();
        updateDashboardScreen();
    }

    /**
     * Puts the right answer in a random slot among wrongSize + 1 and fills the others with the
     * wrong answers in order, skipping that slot. With three wrong answers a, b, c and slot 2,
     * values become [a, b, right, c]. Each slot also gets three fresh view ids and a right/wrong
     * flag in viewsIds.
     */
    private void populateAnswersButtons(Problem problem, LinearLayout linearLayout) {
        int wrongSize = problem.getWrongAnswers().size();
        int indice = 0;
        // Seeded with the current time, so each problem gets a new order.
        Random randomGenerator = new Random(System.currentTimeMillis());
        int position = randomGenerator.nextInt(wrongSize + 1);

        Integer[] values = new Integer[wrongSize + 1];

        viewsIds = new HashMap<>();

        /**
         * Array embaralhado (correto em posicao aleatoria)
         */
        values[position] = problem.getRightAnswer();
        // Generated ids are unique in the view tree, so findViewById can later reach each card's
        // parts.
        Integer[] flipIds = {View.generateViewId(),View.generateViewId(), View.generateViewId(), 1}; //id do layout root, id do layout frente, id do layout fundo, 1 correto
        viewsIds.put(position, flipIds);

        for (Integer a : problem.getWrongAnswers()) {
            if (indice == position) indice++;
            values[indice] = a;
            Integer[] currentFlip = {View.generateViewId(),View.generateViewId(),View.generateViewId(), 0}; //id do layout root, id do layout frente, id do layout fundo,0 errado
            viewsIds.put(indice, currentFlip);
            indice++;
        }

        // Cards are added in slot order, so a card's place on screen matches its slot.
        for (int x = 0; x <= wrongSize; x++) {
            addAnswersCards(String.valueOf(values[x]), x, linearLayout);
        }

        linearLayout.invalidate();

    }

    /**
     * Card width splits the screen width, minus 30 px per card, by level + 1: a 1080 px screen at
     * NORMAL (3) gives (1080 − 120) / 4 = 240 px.
     */
    private void addAnswersCards(String value, int indice, LinearLayout linearLayout) {

        //pega o tamanho da tela
        WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        int width = d.getWidth();
        int buttons = level.getLevel() + 1;
        int windowReduced = buttons * 30;
        width = width - windowReduced;
        width = width / buttons;

        /*
         * Root
         */
        LinearLayout cardCase = new LinearLayout(this);
        cardCase.setId(viewsIds.get(indice)[0]);
        cardCase.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cardCase.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        cardCase.setBackgroundColor(Color.TRANSPARENT);
        // Padding here, and text size below, shrink as difficulty rises.
        if (level == EDifficulty.VERY_EASY || level == EDifficulty.EASY) {
            cardCase.setPadding(20, 20, 20, 20);
        } else if (level == EDifficulty.NORMAL) {
            cardCase.setPadding(18, 18, 18, 18);
        } else if (level == EDifficulty.HARD || level == EDifficulty.VERY_HARD) {
            cardCase.setPadding(16, 16, 16, 16);
        }

        cardCase.setOrientation(LinearLayout.HORIZONTAL);

        /**
         * Card de cima
         */
        LinearLayout cardFace = new LinearLayout(this);
        // The face is empty and has no click listener; only the back, which holds the answer,
        // reacts to clicks.
        cardFace.setId(viewsIds.get(indice)[1]);
        cardFace.setOrientation(LinearLayout.HORIZONTAL);
        cardFace.setLayoutParams(new ViewGroup.LayoutParams(width, 80));
        cardFace.setClickable(true);

        /**
         * Card de baixo
         */
        LinearLayout cardBack = new LinearLayout(this);
        cardBack.setId(viewsIds.get(indice)[2]);
        cardBack.setOrientation(LinearLayout.HORIZONTAL);
        cardBack.setGravity(Gravity.CENTER);
        cardBack.setLayoutParams(new ViewGroup.LayoutParams(width, 80));
        cardBack.setClickable(true);
        cardBack.setBackgroundColor(Color.WHITE);
        // The listener is bound to this card's slot, so the click knows which answer was picked.
        cardBack.setOnClickListener(getOnClickAnswer(cardBack, indice));
        // The back starts hidden, so each card first shows its blank face until flipAll animates
        // it.
        cardBack.setVisibility(View.GONE);

        /**
         * TextView contendo a alternativa
         */
        TextView cardText = new TextView(this);
        cardText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cardText.setGravity(Gravity.CENTER);
        cardText.setText(value);
        cardText.setTypeface(null, Typeface.BOLD);
        if (level == EDifficulty.VERY_EASY || level == EDifficulty.EASY) {
            cardText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        } else if (level == EDifficulty.NORMAL) {
            cardText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        } else if (level == EDifficulty.HARD || level == EDifficulty.VERY_HARD) {
            cardText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        }

        cardText.setTextColor(Color.BLACK);

        cardBack.addView(cardText);

        /**
         * Insere na tela
         */
        cardCase.addView(cardFace);
        cardCase.addView(cardBack);

        LinearLayout answers = (LinearLayout) findViewById(R.id.answers);
        // Cards are appended, so the container must be emptied before the next problem is laid
        // out.
        answers.addView(cardCase);
    }

    /**
     * Order matters: the timer is cancelled first so onFinish cannot also report a timeout, and
     * every card is made unclickable so a second click cannot score again; the other cards flip
     * while the picked one waits for showResult.
     */
    View.OnClickListener getOnClickAnswer(LinearLayout layout, final Integer indice) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                countDown.cancel();
                turnAllUnclickable();
                flipAllNotClicked(indice);
                showResult(indice);
            }
        };
    }
    
    private void gotoGameOver() {
        Intent intent = new Intent(this, GameOverActivity.class);
        // Clearing the task keeps Back from returning to this finished board; the score travels as
        // the long extra "score" that GameOverActivity reads.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle b = new Bundle();
        b.putLong("score", Long.valueOf(dashboard.getScore()));
        intent.putExtras(b);
        startActivity(intent);
        finish();
    }

    /**
     * Animates the card's root between its face and back; when the face is currently hidden the
     * reverse animation is used, so the card turns the other way.
     */
    private void flipCard(Integer indice) {
        View rootLayout = findViewById(this.viewsIds.get(indice)[0]);
        View cardFace = findViewById(this.viewsIds.get(indice)[1]);
        View cardBack = findViewById(this.viewsIds.get(indice)[2]);

        FlipAnimation flipAnimation = new FlipAnimation(cardFace, cardBack);

        if (cardFace.getVisibility() == View.GONE) {
            flipAnimation.reverse();
        }
        rootLayout.startAnimation(flipAnimation);
    }

    /**
     * Turns over every card of the current problem.
     */
    private void flipAll() {
        Set<Integer> keys = this.viewsIds.keySet();
        for (Integer indice : keys) {
            flipCard(indice);
        }
    }

    /**
     * Freezes both sides of every card while a result or timeout is shown.
     */
    private void turnAllUnclickable() {
        Set<Integer> keys = this.viewsIds.keySet();
        for (Integer indice : keys) {
            View face = findViewById(this.viewsIds.get(indice)[1]);
            face.setClickable(false);
            View back = findViewById(this.viewsIds.get(indice)[2]);
            back.setClickable(false);
        }
    }

    /**
     * Makes every back clickable again while the faces stay unclickable.
     */
    private void turnAllClickable() {
        Set<Integer> keys = this.viewsIds.keySet();
        for (Integer indice : keys) {
            View face = findViewById(this.viewsIds.get(indice)[1]);
            face.setClickable(false);
            View back = findViewById(this.viewsIds.get(indice)[2]);
            back.setClickable(true);
        }
    }

    /**
     * Turns over every card except the picked one.
     */
    private void flipAllNotClicked(Integer clicked) {
        Set<Integer> keys = this.viewsIds.keySet();
        for (Integer indice : keys) {
            if (!indice.equals(clicked)) {
                flipCard(indice);
            }
        }
    }

    /**
     * Fades the timeout message in and starts its fade-out after 1000 ms, then after 2100 ms
     * clears the board and deals the next problem.
     */
    private void showTimeout() {
        final TextView resultText = (TextView) findViewById(R.id.result);
        resultText.setVisibility(View.VISIBLE);
        resultText.setText(R.string.timeout);

        resultText.setTextColor(Color.GRAY);

        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fadeout);
        AnimationSet as = new AnimationSet(true);

        as.addAnimation(fadeInAnimation);
        fadeOutAnimation.setStartOffset(1000);
        as.addAnimation(fadeOutAnimation);

        resultText.startAnimation(as);

        // 2100 ms lets both fades finish before the cards are removed.
        resultText.postDelayed(new Runnable() {
            @Override
            public void run() {
                resultText.setVisibility(View.GONE);
                flipAll();
                turnAllClickable();
                LinearLayout answers = (LinearLayout) findViewById(R.id.answers);
                // Old cards must go because populateAnswersButtons only appends; without this they
                // would pile up with the new ones.
                answers.removeAllViews();
                answers.invalidate();
                startNextQuestion();
            }
        }, 2100);
    }

    private void updateDashboardScreen() {
        TextView level = (TextView) findViewById(R.id.level_value);
        level.setText(String.valueOf(dashboard.getLevel()));

        TextView score = (TextView) findViewById(R.id.score_value);
        score.setText(String.valueOf(dashboard.getScore()));

        TextView lives = (TextView) findViewById(R.id.lives_value);
        lives.setText(String.valueOf(dashboard.getLives()));
    }

    /**
     * Slot flag 1 marks the right answer and 0 a wrong one.
     */
    private void showResult(final Integer indice) {
        Integer result = viewsIds.get(indice)[3];
        final TextView resultText = (TextView) findViewById(R.id.result);
        resultText.setVisibility(View.VISIBLE);

        final boolean win = result.intValue() != 0;

        if (!win) {
            resultText.setText(R.string.wrong);
            resultText.setTextColor(Color.RED);
        } else {
            resultText.setText(R.string.right);
            resultText.setTextColor(Color.GREEN);
        }

        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fadeout);
        AnimationSet as = new AnimationSet(true);

        as.addAnimation(fadeInAnimation);
        fadeOutAnimation.setStartOffset(1000);
        as.addAnimation(fadeOutAnimation);

        resultText.startAnimation(as);
        resultText.postDelayed(new Runnable() {
            @Override
            public void run() {
                resultText.setVisibility(View.GONE);
                // Turns the picked card over before the board is cleared.
                flipCard(indice);

                // The dashboard is updated before startNextQuestion, so a loss that ends the game
                // has already finished the activity and the next deal stops at its first check.
                if (win) {
                    updateDashboardWithWin();
                } else {
                    updateDashboardWithLoss();
                }

                LinearLayout answers = (LinearLayout) findViewById(R.id.answers);
                answers.removeAllViews();
                answers.invalidate();
                startNextQuestion();
            }
        }, 2100);
    }
}
