/*
 * Shows a live cricket scoreboard with rate figures for the match whose id is in
 * HomeActivity.matchId, refreshing it once per second. startPolling schedules fetchScore on a
 * single-thread executor and hands each tick to the UI thread. fetchScore posts a Retrofit request
 * and, on a 200 reply, decodes two embedded JSON strings with Gson and writes the values into
 * views wired up by bindViews. The fields lastBall, animate and the last team image URLs carry
 * state between polls, so only new commentary blinks, is spoken and may trigger an interstitial,
 * and logos reload only when their URL changes. Polling starts in onCreateView and onResume and
 * stops in onPause and onDestroyView, which also shuts down text-to-speech.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.models.MatchDetail;
import app.models.MatchRates;
import app.models.MatchWrapper;
import app.models.RatesResponse;
import app.models.ScoreEnvelope;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.liveline.faircricketline.Activity.HomeActivity;
import com.liveline.faircricketline.R;
import com.liveline.faircricketline.utility.BounceInterpolator;
import com.liveline.faircricketline.utility.FairCricket;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Implements TextToSpeech.OnInitListener so that onInit receives the engine's startup status after
 * the constructor call in onCreateView.
 */
public class LiveLineFragment extends BaseMatchFragment implements TextToSpeech.OnInitListener {

    /**
     * Text views for run rates, Test-match rates, strike rates and the live label, all assigned in
     * bindViews.
     */
    private TextView ccRunRate, requiredRunRate, drawRateA, drawRateB, testTeamA, testTeamB, testTeamARate1, testTeamARate2, testTeamBRate1, testTeamBRate2, liveTextView, strikerSr, nonStrikerSr;
    /**
     * Text views for teams, scores, rates, session values, batsmen and the summary, filled on each
     * successful poll.
     */
    private TextView teamA, teamB, score, scoreB, rateA, rateB, sessionB, sessionOver, favourite, session, bowlerStatus, strikerBatsman, batsman, strikerRuns, strikerBalls, nonStrikerRuns, nonStrikerBalls, summaryText;

    private ImageView teamAImage, teamBImage;
    private TextView target;
    private TextView firstBallScore, secondBallScore, thirdBallScore, fourthBallScore, fifthBallScore, sixthBallScore;
    private TextView commentaryText, sessionRunX, sessionBallX, overs;
    private TextView strikerFours, nonStrikerFours, strikerSixes, nonStrikerSixes, addContentText;
    /**
     * Non-null only while polling runs; startPolling treats null as "not running" and stopPolling
     * resets it to null.
     */
    private ScheduledExecutorService executor;
    /**
     * Handle to the repeating one-second job, cancelled in stopPolling before the executor is shut
     * down.
     */
    private ScheduledFuture<?> refreshTask;
    private CheckBox speakerCheck;
    private Animation blinkAnimation;
    private SwipeRefreshLayout swipeRefresh;

    private TextToSpeech speech;
    /**
     * Pitch passed to the speech engine in onInit once the chosen language is accepted.
     */
    private float pitch = 1.5f;
    /**
     * Set for each response in fetchScore; true means the commentary differs from the previous
     * poll. It gates the blink, speech and interstitial.
     */
    private boolean animate;
    private SharedPreferences prefs;
    private LinearLayout targetLayout, odiLayout, testLayout, adsLayout;
    private View rootView, ballsView;
    private NestedScrollView scrollView;
    private LinearLayout sixBallsLayout;
    private Context context;
    /**
     * Commentary text from the last poll that changed it; an empty value means nothing has been
     * seen yet, so the next commentary counts as new.
     */
    private String lastBall = "";
    private String currentBall = "";
    /**
     * Last logo paths handed to Glide; comparing against them avoids reloading the same image
     * every second.
     */
    public String lastTeamAUrl = "", lastTeamBUrl = "";
    public ImageView footerAd;

    /**
     * Synchronized, and guarded by executor == null, so the calls from onCreateView and then
     * onResume create only one executor. When the network check fails, nothing is scheduled until
     * the next call. The first run starts at once, then repeats every second.
     */
    private synchronized void startPolling() {
        try {
            if (executor == null && isNetworkAvailable()) {
                executor = Executors.newSingleThreadScheduledExecutor();
                // The job runs on the executor thread, but views may only be touched on the UI
                // thread, so each tick posts fetchScore there. If the fragment has no activity,
                // the tick does nothing. Each tick enqueues a fresh request without waiting for
                // the previous one.
                refreshTask = executor.scheduleAtFixedRate(() -> {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            try {
                                // Exceptions are caught inside the UI-thread runnable so that a
                                // failure in one poll does not propagate on the main thread.
                                fetchScore();
                            } catch (Exception ignored) {
                            }
                        });
                    }
                }, 0, 1, TimeUnit.SECONDS);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Also called directly by pull-to-refresh. When offline, it only stops the refresh spinner and
     * leaves every view as it was.
     */
    private void fetchScore() {
        if (!isNetworkAvailable()) {
            hideRefresh(swipeRefresh);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The id is read from the static HomeActivity.matchId on every call, so changing it
        // switches the match from the next poll on.
        params.put("MatchId", "" + HomeActivity.matchId);
        // Builds the API service from the api_url string resource and sends the id as a query map.
        Call<ArrayList<ScoreEnvelope>> call = createApiService(getActivity().getString(R.string.api_url)).fetchMatch(params);
        // Retrofit on Android delivers these callbacks on the main thread, so the views below can
        // be set directly.
        call.enqueue(new Callback<ArrayList<ScoreEnvelope>>() {
            @Override
            public void onResponse(Call<ArrayList<ScoreEnvelope>> call, Response<ArrayList<ScoreEnvelope>> response) {
                try {
                    // Only the first element of the body is used. Parse errors, an empty list or
                    // any missing field throw into the outer catch, which hides the spinner and
                    // skips the rest of the update.
                    if (response.code() == 200) {
                        MatchWrapper matchData = new Gson().fromJson(response.body().get(0).getMatchJson(), MatchWrapper.class);
                        // a non-numeric match id aborts the update
                        Integer.parseInt(matchData.getMatch().getId());
                        // A null rates string ends the update here, before any view has been
                        // changed.
                        if (response.body().get(0).getMatchJson() == null) {
                            return;
                        } else if (response.body().get(0).getRatesJson() == null) {
                            return;
                        }
                        RatesResponse rates = new Gson().fromJson(response.body().get(0).getRatesJson(), RatesResponse.class);
                        MatchDetail data = matchData.getMatch();
                        MatchRates rate = rates.getRates();
                        strikerFours.setText(data.getStrikerFours());
                        nonStrikerFours.setText(data.getNonStrikerFours());
                        strikerSixes.setText(data.getStrikerSixes());
                        nonStrikerSixes.setText(data.getNonStrikerSixes());
                        // The comparison ignores case. "Test" shows the Test panel with both
                        // teams' rate pairs and draw rates; any other format shows the
                        // limited-overs panel instead.
                        if (data.getFormat().equalsIgnoreCase("Test")) {
                            odiLayout.setVisibility(View.GONE);
                            testLayout.setVisibility(View.VISIBLE);
                            testTeamA.setText(data.getTestTeamA());
                            testTeamB.setText(data.getTestTeamB());
                            testTeamARate1.setText(data.getTestTeamARate1());
                            testTeamARate2.setText(data.getTestTeamARate2());
                            testTeamBRate1.setText(data.getTestTeamBRate1());
                            testTeamBRate2.setText(data.getTestTeamBRate2());
                            drawRateA.setText(data.getDrawRateA());
                            drawRateB.setText(data.getDrawRateB());
                        } else {
                            testLayout.setVisibility(View.GONE);
                            odiLayout.setVisibility(View.VISIBLE);
                        }

                        // strike rates are computed from the previously shown runs and balls
                        try {
                            // A dash in the shown runs marks a placeholder and skips that batsman.
                            // Text that is not numeric throws, and the catch sets both strike
                            // rates to "0.0".
                            if (!strikerRuns.getText().toString().contains("-")) {
                                if (!TextUtils.isEmpty(strikerRuns.getText()) && !TextUtils.isEmpty(strikerBalls.getText())) {
                                    double runs = Integer.parseInt(strikerRuns.getText().toString().trim());
                                    double balls = Integer.parseInt(strikerBalls.getText().toString().trim());
                                    // The cast truncates before the value is shown as a double.
                                    // For 10 runs off 3 balls: 10 / 3 * 100 = 333.33, cast to 333,
                                    // shown as "333.0".
                                    double rate_result = (int) (runs / balls * 100);
                                    strikerSr.setText(rate_result + "");
                                }
                            }
                            if (!nonStrikerRuns.getText().toString().contains("-")) {
                                if (!TextUtils.isEmpty(nonStrikerRuns.getText()) && !TextUtils.isEmpty(nonStrikerBalls.getText())) {
                                    double runs = Integer.parseInt(nonStrikerRuns.getText().toString().trim());
                                    double balls = Integer.parseInt(nonStrikerBalls.getText().toString().trim());
                                    double rate_result = (int) (runs / balls * 100);
                                    nonStrikerSr.setText(rate_result + "");
                                }
                            }
                        } catch (Exception ex) {
                            nonStrikerSr.setText("0.0");
                            strikerSr.setText("0.0");
                        }

                        // The first response always animates. Later ones animate only when the
                        // commentary differs, ignoring case, from lastBall. If the commentary is
                        // empty, lastBall stays empty, so the next poll is again treated as the
                        // first.
                        if (lastBall.equalsIgnoreCase("")) {
                            animate = true;
                            lastBall = data.getCommentary();
                        } else {
                            currentBall = data.getCommentary();
                            if (currentBall.equalsIgnoreCase(lastBall)) {
                                animate = false;
                            } else {
                                animate = true;
                                lastBall = data.getCommentary();
                            }
                        }
                        // The interstitial is requested only when the commentary is new (animate)
                        // and contains "break" or "time" (case-sensitive), recent balls is not
                        // "------", and the ball count is exactly "00".
                        if (animate && (data.getCommentary().contains("break") || data.getCommentary().contains("time"))) {
                            if (!data.getRecentBalls().equalsIgnoreCase("------")) {
                                if (data.getBallCount().equalsIgnoreCase("00")) {
                                    showInterstitialAd();
                                }
                            }
                        }

                        // With empty commentary, the score, overs and everything updateMatchUi
                        // sets keep their previous values. The target sum below reads these score
                        // views.
                        if (commentaryText.getText() != null && data.getCommentary().length() > 0) {
                            score.setText(data.getScore());
                            scoreB.setText(data.getScoreB());
                            overs.setText(data.getOvers() + " Overs");
                            updateMatchUi(data);
                        }


                        // Loads only a non-empty path that differs from the last one loaded. The
                        // full URL is the team_url resource plus the path, and the placeholder
                        // drawable shows while loading and on error.
                        if (getActivity() != null && !TextUtils.isEmpty(data.getTeamAImageUrl()) && !data.getTeamAImageUrl().equals(lastTeamAUrl)) {
                            lastTeamAUrl = data.getTeamAImageUrl();
                            RequestOptions requestOption = new RequestOptions().placeholder(R.drawable.crick_noti).centerCrop().error(R.drawable.crick_noti);
                            Glide.with(context).load(getActivity().getString(R.string.team_url) + data.getTeamAImageUrl()).apply(requestOption).into(teamAImage);
                        }

                        // Same reload-on-change logic as team A, keyed on lastTeamBUrl.
                        if (getActivity() != null && !data.getTeamBImageUrl().equals(lastTeamBUrl)) {
                            lastTeamBUrl = data.getTeamBImageUrl();
                            RequestOptions requestOption = new RequestOptions().placeholder(R.drawable.crick_noti).centerCrop().error(R.drawable.crick_noti);

                            Glide.with(context).load(getActivity().getString(R.string.team_url) + data.getTeamBImageUrl()).apply(requestOption).into(teamBImage);
                        }

                        try {
                            String runRate = "";
                            String RrR = "0.0";
                            // Only the text before the first "|" is used, and split takes a regex,
                            // so "." matches any character. For "C.RR: 6.50, R.RR: 7.20|..." the
                            // part after C.RR is ": 6.50, R.RR: 7.20". Splitting on R.RR gives ":
                            // 6.50, " and ": 7.20", which become "6.50" and "7.20". With no "|",
                            // substring throws and both views keep their old text.
                            if (data.getRunRates().substring(0, data.getRunRates().indexOf("|")).contains("C.RR")) {
                                String[] runRateParts = data.getRunRates().substring(0, data.getRunRates().indexOf("|")).split("C.RR")[1].split("R.RR");
                                runRate = runRateParts[0];
                                if (runRate.contains(":")) {
                                    runRate = runRate.replace(":", "");
                                    if (runRate.contains(",")) {
                                        runRate = runRate.replace(",", "");
                                    }
                                }
                                // Colons and commas are removed only when a colon is present; trim
                                // then drops the remaining spaces.
                                ccRunRate.setText("Current Run Rate " + runRate.trim());
                                try {
                                    if (runRateParts.length >= 2 && runRateParts[1] != null) {
                                        RrR = runRateParts[1];
                                        if (RrR.contains(":")) {
                                            RrR = RrR.replace(":", "");
                                            if (RrR.contains(",")) {
                                                RrR = RrR.replace(",", "");
                                            }
                                        }
                                    }
                                } catch (Exception exception) {
                                }
                                // Stays "0.0" when the text has no R.RR part.
                                requiredRunRate.setText("R.R.R : " + RrR.trim());
                            }
                        } catch (Exception ex) {
                        }

                        // The text before "|" goes to the striker name view and the text after it
                        // to the other batsman. With no "|", substring throws into the outer
                        // catch, and none of the values below are updated.
                        strikerBatsman.setText(data.getBatsmanNames().substring(0, data.getBatsmanNames().indexOf("|")));
                        batsman.setText(data.getBatsmanNames().substring(data.getBatsmanNames().indexOf("|") + 1));
                        // Scores arrive as "a,b|c,d": runs before the "|", balls after. Index 0
                        // goes to the non-striker and index 1 to the striker. For example,
                        // "12,45|10,30" shows 12 runs off 10 balls for the non-striker and 45 off
                        // 30 for the striker. A part with no comma sets only index 0.
                        String runs = data.getBatsmanScores().substring(0, data.getBatsmanScores().indexOf("|"));
                        if (runs != null && runs.length() > 0) {
                            String[] withRuns = runs.split(",");
                            if (withRuns.length > 0) {
                                if (withRuns[0] != null) {
                                    nonStrikerRuns.setText(withRuns[0]);
                                }
                                if (withRuns.length > 1) {
                                    strikerRuns.setText(withRuns[1]);
                                }
                            }
                        }
                        // The balls part follows the same layout as the runs part above.
                        String balls = data.getBatsmanScores().substring(data.getBatsmanScores().indexOf("|") + 1);
                        if (balls != null && balls.length() > 0) {
                            String[] witBalls = balls.split(",");
                            if (witBalls.length > 0) {
                                if (witBalls[0] != null) {
                                    nonStrikerBalls.setText(balls.split(",")[0]);
                                }
                                if (witBalls.length > 1) {
                                    strikerBalls.setText(balls.split(",")[1]);
                                }
                            }
                        }
                        bowlerStatus.setText(data.getBowlerStatus());
                        // Null, empty or "0" ball counts hide the target. "00" leaves its
                        // visibility unchanged. Any other count shows it and computes it: scores
                        // "120/3" and "180/7", ball count "300" and overs "20.4" give 180 - 120 +
                        // 1 = 61 runs and 300 - 20*6 - 4 = 176 balls.
                        if (data.getBallCount() != null) {
                            if (!data.getBallCount().equalsIgnoreCase("")) {
                                if (!data.getBallCount().equalsIgnoreCase("0")) {
                                    if (!data.getBallCount().equalsIgnoreCase("00")) {
                                        int runtoget = 0;
                                        int ballsleft = 0;
                                        try {
                                            // Visibility is set before parsing, so if the overs
                                            // have no "." or a score has no "/", the target stays
                                            // visible with its previous text.
                                            targetLayout.setVisibility(View.VISIBLE);
                                            target.setVisibility(View.VISIBLE);
                                            int runA = Integer.parseInt(score.getText().toString().substring(0, score.getText().toString().indexOf("/")));
                                            int runB = Integer.parseInt(scoreB.getText().toString().substring(0, scoreB.getText().toString().indexOf("/")));
                                            runtoget = runB - runA + 1;
                                            ballsleft = Integer.parseInt(data.getBallCount()) - Integer.parseInt(data.getOvers().substring(0, data.getOvers().indexOf("."))) * 6 - Integer.parseInt(data.getOvers().substring(data.getOvers().indexOf(".") + 1));
                                            target.setText(data.getTeamA() + " needs " + runtoget + " runs in " + ballsleft + " balls to win");
                                        } catch (Exception ex) {
                                        }
                                    }
                                } else {
                                    targetLayout.setVisibility(View.GONE);
                                    target.setVisibility(View.GONE);
                                }
                            } else {
                                targetLayout.setVisibility(View.GONE);
                                target.setVisibility(View.GONE);
                            }
                        } else {
                            targetLayout.setVisibility(View.GONE);
                            target.setVisibility(View.GONE);
                        }

                        // These values come from the rates JSON, not the match JSON.
                        rateA.setText(rate.getRateA());
                        rateB.setText(rate.getRateB());
                        session.setText(rate.getSession());
                        sessionB.setText(rate.getSessionB());
                        sessionOver.setText(rate.getSessionOver());
                        favourite.setText(rate.getFavourite());
                        summaryText.setText(rate.getSummary().trim());
                        sessionRunX.setText( rate.getSessionRunX());
                        sessionBallX.setText(rate.getSessionBallX());

                        // A bowler status of "0" hides the six-ball strip, its divider and the
                        // live label; any other value shows all three.
                        if (data.getBowlerStatus().equalsIgnoreCase("0")) {
                            sixBallsLayout.setVisibility(View.GONE);
                            ballsView.setVisibility(View.GONE);
                        } else {
                            sixBallsLayout.setVisibility(View.VISIBLE);
                            ballsView.setVisibility(View.VISIBLE);
                        }
                        liveTextView.setVisibility(data.getBowlerStatus().equalsIgnoreCase("0") ? View.GONE : View.VISIBLE);

                        // Reached only after every step above succeeds; failures hide the spinner
                        // in the catch below.
                        hideRefresh(swipeRefresh);
                    }
                } catch (Exception ex) {
                    hideRefresh(swipeRefresh);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ScoreEnvelope>> call, Throwable t) {
                // A network failure only stops the spinner and logs; the next one-second tick
                // tries again.
                hideRefresh(swipeRefresh);
                Log.e("onFailure ", "" + t.getMessage());
            }
        });
    }

    /**
     * The image URL and click target are read from preferences. An empty URL hides the footer
     * image. The redirect is read again at click time, so a later preference change takes effect
     * without rebinding.
     */
    private void loadFooterAd() {
        try {
            if (prefs != null) {
                getActivity().runOnUiThread(() -> {
                    try {
                        if (TextUtils.isEmpty(prefs.getString("starMainfooterurl", "")) || prefs.getString("starMainfooterurl", "").length() <= 0) {
                            footerAd.setVisibility(View.GONE);
                        } else {
                            footerAd.setVisibility(View.VISIBLE);
                            // The memory cache is skipped but the disk cache is used for every
                            // variant, so repeated loads come from disk rather than memory.
                            Glide.with(getActivity()).load(prefs.getString("starMainfooterurl", "")).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).into(footerAd);
                            footerAd.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!TextUtils.isEmpty(prefs.getString("starMainfooterredirect", ""))) {
                                        openUrl(prefs.getString("starMainfooterredirect", ""));
                                    }
                                }
                            });
                        }
                    } catch (Exception ignored) {
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Must run before fetchScore, loadFooterAd or speakScore touch any view; onCreateView calls it
     * before both. It also captures the activity as the context Glide uses.
     */
    private void bindViews(View rootView) {
        context = getActivity();
        targetLayout = rootView.findViewById(R.id.ll_target);
        footerAd = rootView.findViewById(R.id.adCustomeFooter);
        ballsView = rootView.findViewById(R.id.viewBalls);
        adsLayout = rootView.findViewById(R.id.llAds);
        ccRunRate = rootView.findViewById(R.id.ccRR);
        requiredRunRate = rootView.findViewById(R.id.RRR);
        liveTextView = rootView.findViewById(R.id.liveTxt);
        strikerSr = rootView.findViewById(R.id.srStriker);
        nonStrikerSr = rootView.findViewById(R.id.srOther);
        speakerCheck = rootView.findViewById(R.id.Speaker);
        testLayout = rootView.findViewById(R.id.llTest);
        odiLayout = rootView.findViewById(R.id.llODI);
        testTeamA = rootView.findViewById(R.id.TestTeamA);
        testTeamB = rootView.findViewById(R.id.TestTeamB);
        testTeamARate1 = rootView.findViewById(R.id.TestTeamARate1);
        testTeamARate2 = rootView.findViewById(R.id.TestTeamARate2);
        testTeamBRate1 = rootView.findViewById(R.id.TestTeamBRate1);
        testTeamBRate2 = rootView.findViewById(R.id.TestTeamBRate2);
        drawRateA = rootView.findViewById(R.id.drawRateA);
        drawRateB = rootView.findViewById(R.id.drawRateB);
        strikerFours = rootView.findViewById(R.id.striker4s);
        nonStrikerFours = rootView.findViewById(R.id.nonstriker4s);
        strikerSixes = rootView.findViewById(R.id.strikerSix);
        nonStrikerSixes = rootView.findViewById(R.id.nonstrikerSix);
        scrollView = rootView.findViewById(R.id.scrollView);
        summaryText = rootView.findViewById(R.id.summary);
        addContentText = rootView.findViewById(R.id.addContent);
        teamA = rootView.findViewById(R.id.teama);
        teamB = rootView.findViewById(R.id.teamb);
        overs = rootView.findViewById(R.id.overs);
        score = rootView.findViewById(R.id.score);
        scoreB = rootView.findViewById(R.id.scoreb);
        rateA = rootView.findViewById(R.id.rateA);
        rateB = rootView.findViewById(R.id.rateB);
        favourite = rootView.findViewById(R.id.fav);
        sessionOver = rootView.findViewById(R.id.sessionover);
        session = rootView.findViewById(R.id.session);
        sessionB = rootView.findViewById(R.id.sessionb);
        sessionRunX = rootView.findViewById(R.id.sessionrunx);
        sessionBallX = rootView.findViewById(R.id.sessionballx);
        bowlerStatus = rootView.findViewById(R.id.bowlerstatus);
        strikerBatsman = rootView.findViewById(R.id.strikerbatsman);
        batsman = rootView.findViewById(R.id.batsman);
        strikerRuns = rootView.findViewById(R.id.strikerruns);
        strikerBalls = rootView.findViewById(R.id.strikerballs);
        nonStrikerRuns = rootView.findViewById(R.id.nonstrikerruns);
        nonStrikerBalls = rootView.findViewById(R.id.nonstrikerballs);
        sixBallsLayout = rootView.findViewById(R.id.layout6Balls);
        target = rootView.findViewById(R.id.target);

        firstBallScore = rootView.findViewById(R.id.textFirstballScore);
        secondBallScore = rootView.findViewById(R.id.textSecondballScore);
        thirdBallScore = rootView.findViewById(R.id.textThirdballScore);
        fourthBallScore = rootView.findViewById(R.id.textFourthballScore);
        fifthBallScore = rootView.findViewById(R.id.textFifthballScore);
        sixthBallScore = rootView.findViewById(R.id.textSixthballScore);
        swipeRefresh = rootView.findViewById(R.id.swipeRefreshLayout);
        teamAImage = rootView.findViewById(R.id.img_teamA);
        teamBImage = rootView.findViewById(R.id.img_teamB);
        commentaryText = rootView.findViewById(R.id.textView99);

        // The commentary scrolls inside the outer scroll view. Touching it asks its parent not to
        // intercept, so the text scrolls; touching the scroll view allows interception again. Both
        // listeners return false, so normal touch handling goes on.
        commentaryText.setMovementMethod(new ScrollingMovementMethod());
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                commentaryText.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        commentaryText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                commentaryText.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // Loaded once and reused; updateMatchUi sets its interpolator before each start.
        blinkAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
        // Pull-to-refresh fetches at once on the UI thread, separately from the one-second poll.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchScore();
            }
        });

        // Colors the spinner cycles through while refreshing.
        swipeRefresh.setColorSchemeResources(R.color.colorPrimaryDark_trans, R.color.colorAccent, R.color.colorPrimaryDark, R.color.box_bg);
    }

    /**
     * Called from fetchScore only when the commentary is non-empty, after lastBall and animate
     * have been updated for this response.
     */
    private void updateMatchUi(MatchDetail data) {
        commentaryText.setText(data.getCommentary());
        teamA.setText(data.getTeamA());
        teamB.setText(data.getTeamB());

        if (data.getRecentBalls() != null || !TextUtils.isEmpty(data.getRecentBalls())) {
            // Recent balls are split on "-" into up to six slots, each lowercased. "1-4-W-0-6-2"
            // fills all six, with "W" shown as "w". With fewer parts, the remaining slots keep
            // their old text. "------" splits to an empty array, since trailing empty strings are
            // dropped, so nothing changes.
            String[] scoreList = data.getRecentBalls().split("-");
            if (scoreList.length > 0) {
                firstBallScore.setText(scoreList[0].toLowerCase());
                if (scoreList.length > 1) {
                    secondBallScore.setText(scoreList[1].toLowerCase());
                }
                if (scoreList.length > 2) {
                    thirdBallScore.setText(scoreList[2].toLowerCase());
                }
                if (scoreList.length > 3) {
                    fourthBallScore.setText(scoreList[3].toLowerCase());
                }
                if (scoreList.length > 4) {
                    fifthBallScore.setText(scoreList[4].toLowerCase());
                }
                if (scoreList.length > 5) {
                    sixthBallScore.setText(scoreList[5].toLowerCase());
                }
            }
        }

        // New commentary blinks with a bounce interpolator and is spoken; unchanged commentary
        // clears any running blink.
        if (animate) {
            if (blinkAnimation != null) {
                BounceInterpolator interpolator = new BounceInterpolator(0.2, 20.0);
                blinkAnimation.setInterpolator(interpolator);
                commentaryText.startAnimation(blinkAnimation);

                speakScore(data.getCommentary());
            }
        } else {
            if (blinkAnimation != null) {
                commentaryText.clearAnimation();
            }
        }
    }

    /**
     * Checks for null, so a second call, as from onPause then onDestroyView, does nothing.
     * Resetting executor to null lets the next startPolling build a new one.
     */
    private void stopPolling() {
        if (executor != null) {
            refreshTask.cancel(true);
            executor.shutdownNow();
            executor = null;
        }
    }

    /**
     * With the guard in startPolling, resuming while a poll is already running does not add
     * another.
     */
    @Override
    public void onResume() {
        startPolling();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPolling();
    }

    /**
     * Speaks only when the speaker box is checked. A preference "LC" equal to "H" selects
     * Hindi-script phrases for a fixed set of texts; any other or missing value uses English. In
     * English, "4-4-4" becomes "4 run" and a single digit 0 to 6 gets " run" appended, so "3" is
     * spoken as "3 run". QUEUE_FLUSH drops anything still queued, so only the latest ball is
     * heard. Failures are swallowed.
     */
    private void speakScore(String text) {
        try {
            String message = text;
            if (speakerCheck.isChecked()) {
                if (!TextUtils.isEmpty(prefs.getString("LC", ""))) {
                    if (prefs.getString("LC", "").equals("H")) {
                        if (text.equalsIgnoreCase("4-4-4")) {
                            message = "4 रन";
                        } else if (text.equalsIgnoreCase("6-6-6")) {
                            message = "6 रन";
                        } else if (text.equalsIgnoreCase("1")) {
                            message = "एक रन";
                        } else if (text.equalsIgnoreCase("0")) {
                            message = "शून्य रन";
                        } else if (text.equalsIgnoreCase("2")) {
                            message = "दो रन";
                        } else if (text.equalsIgnoreCase("Over")) {
                            message = " ओवर समाप्त ";
                        } else if (text.equalsIgnoreCase("Ball")) {
                            message = "गेंद शुरू";
                        }
                        // In this branch the suffix is added only for 3 to 6; 0, 1 and 2 already
                        // map to full phrases above.
                        speech.speak(message + ((text.equalsIgnoreCase("3") || text.equalsIgnoreCase("4") || text.equalsIgnoreCase("5") || text.equalsIgnoreCase("6")) ? " रन" : ""), TextToSpeech.QUEUE_FLUSH, null);
                    } else {
                        if (text.equalsIgnoreCase("4-4-4")) {
                            message = "4 run";
                        } else if (text.equalsIgnoreCase("6-6-6")) {
                            message = "6 run";
                        }
                        speech.speak(message + ((text.equalsIgnoreCase("0") || text.equalsIgnoreCase("1") || text.equalsIgnoreCase("2") || text.equalsIgnoreCase("3") || text.equalsIgnoreCase("4") || text.equalsIgnoreCase("5") || text.equalsIgnoreCase("6")) ? " run" : ""), TextToSpeech.QUEUE_FLUSH, null);

                    }
                } else {
                    if (text.equalsIgnoreCase("4-4-4")) {
                        message = "4 run";
                    } else if (text.equalsIgnoreCase("6-6-6")) {
                        message = "6 run";
                    }
                    speech.speak(message + ((text.equalsIgnoreCase("0") || text.equalsIgnoreCase("1") || text.equalsIgnoreCase("2") || text.equalsIgnoreCase("3") || text.equalsIgnoreCase("4") || text.equalsIgnoreCase("5") || text.equalsIgnoreCase("6")) ? " run" : ""), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void openUrl(String url) {
        try {
            if (!TextUtils.isEmpty(url) && url.length() > 0) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                getActivity().startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds and loads a new interstitial on each call and shows it as soon as it loads. Load
     * failures and closing are ignored.
     */
    public void showInterstitialAd() {
        try {
            final InterstitialAd interstitialAd = new InterstitialAd(getActivity());
            interstitialAd.setAdUnitId("INTER_1");
            final AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitialAd.show();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdClosed() {
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Logs the same three values twice: as a SELECT_CONTENT event to Firebase Analytics and as
     * fb_mobile_content_view to the Facebook events logger. It assigns the analytics and
     * facebookLogger fields on each call.
     */
    public void logContentView(String Content_type, String Item_name, String item_id) {
        analytics = FirebaseAnalytics.getInstance(getContext());
        facebookLogger = AppEventsLogger.newLogger(getContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, item_id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, Item_name);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, Content_type);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        Bundle params = new Bundle();
        params.putString("fb_content_type", Content_type);
        params.putString("fb_content", Item_name);
        params.putString("fb_content_id", item_id);
        facebookLogger.logEvent("fb_mobile_content_view", params);
    }

    /**
     * The order matters. Preferences load before the speech engine because onInit reads them, and
     * views are bound before the footer ad and polling use them. A failure in the try still
     * returns the inflated view but skips the later steps.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_liveline, container, false);
        // Passes the application context's string form as the content type and the package name as
        // the item name.
        logContentView(String.valueOf(getContext().getApplicationContext()), getContext().getPackageName(), "9");
        try {
            prefs = FairCricket.getInstance().getPreferences();
            speech = new TextToSpeech(getActivity(), this);
            bindViews(rootView);
            loadFooterAd();
            showRefresh(swipeRefresh);
            startPolling();
        } catch (Exception ex) {
        }
        return rootView;
    }

    /**
     * Asks for a Hindi locale when "LC" is "H", otherwise English. Pitch and rate are set only
     * when the language is available. The outcome is only logged; speakScore does not check it.
     */
    @Override
    public void onInit(int status) {
        String message;
        if (status == TextToSpeech.SUCCESS) {
            int result = speech.setLanguage(!TextUtils.isEmpty(prefs.getString("LC", "")) && prefs.getString("LC", "").equals("H") ? Locale.forLanguageTag("hin") : Locale.ENGLISH);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                message = "This Language is not supported";
            } else {
                speech.setPitch(pitch);
                speech.setSpeechRate(1.0f);
                message = "This Language is  supported";
            }
        } else {
            message = "Initilization Failed!";
        }
        Log.e("TTS", message);
    }

    /**
     * Stops polling before the views go away, then stops and releases the speech engine.
     */
    @Override
    public void onDestroyView() {
        stopPolling();
        if (speech != null) {
            speech.stop();
            speech.shutdown();
        }
        super.onDestroyView();
    }
}
