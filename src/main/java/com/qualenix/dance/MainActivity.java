/*
 * Runs an arrow-tapping rhythm game on one activity by swapping layouts: a loading screen, then
 * the main screen once the first interstitial ad closes or fails to load, then the play screen,
 * then the game-over screen. Four java.util.Timer objects drive a round, and each hands its tick
 * to the UI thread through runOnUiThread: one spawns arrows into fixed slots, one moves them up,
 * one resets flashed pad images, and one counts seconds. The per-direction state, x and y arrays
 * are the shared model that spawning, moving and pad touches all read and write, and views are
 * updated from those arrays. A round ends when its music track completes, which cancels the timers
 * and advances the track and background indexes for the next round.
 */
package com.qualenix.dance;

import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * All state lives in fields because the screens swap by setContentView on this one activity. Every
 * findViewById call searches whichever layout is current, so methods that touch play views are
 * meant to run only while the play layout is shown.
 */
public class MainActivity extends AppCompatActivity {
    private static final int ARROW_STATE_IDLE   = 0;    //  Arrow가 Screen 밖에 있을 경우의 상태
    private static final int ARROW_STATE_RUN    = 1;    //  Arrow가 Screen에 나와 있는 경우의 상태
    /**
     * Each count must match the five slots in the matching state, x and y arrays and the five view
     * ids in the show, hide, position and fade methods. The spawn tick also picks slots with
     * nextInt(5).
     */
    private static final int MAX_UP_ARROW_COUNT = 5;    //  최대 5개까지 Arrow를 띄움
    private static final int MAX_DOWN_ARROW_COUNT = 5;  //  상동
    private static final int MAX_LEFT_ARROW_COUNT = 5;  //  상동
    private static final int MAX_RIGHT_ARROW_COUNT = 5; //  상동
    /**
     * Indexed by iMusicIndex, which the completion listener advances and wraps: with six entries,
     * index 5 goes back to 0.
     */
    private static final Integer BackMusicArray[] =     //  Background Music Array
            {R.raw.boom_boom_dollar,
             R.raw.cotton_eye_joe,
             R.raw.oops_i_did_it_again_fum,
             R.raw.shake_your_booty,
             R.raw.video_killed_the_radio_star,
             R.raw.witch_doctor_gtv };
    /**
     * Indexed by iBackgroundImage. GameOverProc steps it and wraps after the fifth entry, so each
     * new game shows the next image.
     */
    private static final Integer BackgroundImageArray[] =   //  Background Image Array
            {R.drawable.blue_disco_dancer,
             R.drawable.dance_background,
             R.drawable.dance_background2,
             R.drawable.disco_dancer,
             R.drawable.level_background };
    /**
     * Starts at 0, the first track, and only the completion listener changes it.
     */
    private int     iMusicIndex;            //  Music Index : (0 ~ 5)
    private int     iBackgroundImage;       //  Background 이미지의 증가값
    /**
     * While this is false, every successful interstitial load is shown at once and every failed
     * load switches to the main screen. After the first close it stays true.
     */
    private boolean bFirstInterstitialAdClosed = false; //  True: Loading용 첫 Popup광고가 이미 닫힌 상태
    /**
     * A single Animation instance is loaded in onCreate and reused for every touched arrow of
     * every direction.
     */
    private Animation   alphaArrow;         //  Arrow Image를 사라지게 하는 alpha값 변화 Animation
    // Screen에 보이는 정렬된 화살표의 위치 크기
    private float   fArrowWidth, fArrowHeight;
    /**
     * Vertical band, in View.getY() coordinates, in which a running arrow's y counts as a hit. The
     * post Runnable in GameInitProc fills it in.
     */
    private float   fArrowTouch_Top, fArrowTouch_Bottom;
    /**
     * Spawn point per direction. x copies the matching pad image's x so an arrow rises in that
     * pad's column, and y starts just below the bottom of the screen.
     */
    private float   fUpArrowBase_x, fUpArrowBase_y;
    private float   fLeftArrowBase_x, fLeftArrowBase_y;
    private float   fDownArrowBase_x, fDownArrowBase_y;
    private float   fRightArrowBase_x, fRightArrowBase_y;
    /**
     * The move tick retires an arrow without score once its y reaches this value or goes above it.
     */
    private float   fAllArrowEnd_y;
    /**
     * Slot state for Up arrows: index i drives the view imageViewUpArrow(i+1). The spawn tick
     * reuses a slot only while it is IDLE, so at most five Up arrows are out at once.
     */
    private Integer UpArrow_State[] = {ARROW_STATE_IDLE, ARROW_STATE_IDLE, ARROW_STATE_IDLE, 
                                       ARROW_STATE_IDLE, ARROW_STATE_IDLE };
    /**
     * Current position of each Up slot. The spawn and move ticks write it, and
     * ChangeUpArrowPosition copies it to the view.
     */
    private float   UpArrow_x[] = { 0, 0, 0, 0, 0};
    private float   UpArrow_y[] = { 0, 0, 0, 0, 0};
    /**
     * Same slot scheme as the Up arrays, for the Down arrow views.
     */
    private Integer DownArrow_State[] = {ARROW_STATE_IDLE, ARROW_STATE_IDLE, ARROW_STATE_IDLE,
                                        ARROW_STATE_IDLE, ARROW_STATE_IDLE };
    private float   DownArrow_x[] = { 0, 0, 0, 0, 0};
    private float   DownArrow_y[] = { 0, 0, 0, 0, 0};
    /**
     * Same slot scheme as the Up arrays, for the Left arrow views.
     */
    private Integer LeftArrow_State[] = {ARROW_STATE_IDLE, ARROW_STATE_IDLE, ARROW_STATE_IDLE,
                                        ARROW_STATE_IDLE, ARROW_STATE_IDLE };
    private float   LeftArrow_x[] = { 0, 0, 0, 0, 0};
    private float   LeftArrow_y[] = { 0, 0, 0, 0, 0};
    /**
     * Same slot scheme as the Up arrays, for the Right arrow views.
     */
    private Integer RightArrow_State[] = {ARROW_STATE_IDLE, ARROW_STATE_IDLE, ARROW_STATE_IDLE,
                                         ARROW_STATE_IDLE, ARROW_STATE_IDLE };
    private float   RightArrow_x[] = { 0, 0, 0, 0, 0};
    private float   RightArrow_y[] = { 0, 0, 0, 0, 0};
    private Timer   TimerNewArrow;          //  새로운 Arrow를 Screen 아래에 생성하는 Timer
    private Timer   TimerMoveArrow;         //  Screen 아래에 있는 Arrow를 위로 이동시키는 Timer
    private Timer   TimerArrowFlash;        //  Screen아래, Left/Right/Up/Down Blink Arrow Image Flash Timer
    private Timer   TimerCount;             //  Game Timer
    private boolean bUpFlash, bDownFlash, bLeftFlash, bRightFlash;  //  Blink Arrow Image를 Flash해야 하는지 결정
    private int     iTimeSeconds;           //  Game 진행시간을 초단위로 보여줌
    private int     iScore;                 //  Game 진행중 Arrow를 Touch성공한 Score
    /**
     * Checked at the top of every tick Runnable and of GameOverProc. A tick that was already
     * posted to the UI thread when its timer was cancelled still runs, and this flag makes it
     * return before it touches the play views.
     */
    private boolean bGameOver;              //  True: 음악 재생이 끝나 Game이 종료된 상태
    private InterstitialAd mInterstitialAd; //  전면광고 Popup 관련
    private AdView  mAdView1;               //  Banner형 광고 관련 : Main Screen
    private AdView  mAdView2;               //  상동 : Game Play Screen
    private AdView  mAdView3;               //  상동 : Game Over Screen
    private AdView  mAdView4;               //  상동 : Loading Screen
    /**
     * PlayThemeSound recreates this for every game and releases the previous instance first.
     * onDestroy releases the last one.
     */
    MediaPlayer ThemePlayer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        alphaArrow = AnimationUtils.loadAnimation(this, R.anim.alpha_arrow);

        // Ads are initialised with the app id from resources before the banner and interstitial
        // requests below.
        MobileAds.initialize(this, getResources().getString(R.string.ad_app_id));

        // The loading layout must be set before AddBannerAdView4, because that method looks up its
        // AdView in the current layout.
        setContentView(R.layout.layout_loading);    //  Loading Screen안에는 Banner형 광고만
        AddBannerAdView4();                         // Loading Screen 즉, Banner형 광고를 추가

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.ad_interstitial_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // This listener drives the move from the loading screen to the main screen. The first ad
        // is shown as soon as it loads, and either its close or a load failure swaps in the main
        // layout.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                //  첫번째 Loading용 Popup광고일 때만 바로 전면광고를 보여줌
                if(!bFirstInterstitialAdClosed)
                    mInterstitialAd.show();
            }
            // This runs for every failed load, including the reloads started in onAdClosed. Only
            // the first load, on the loading screen, puts the main screen in place; a failed reload
            // leaves the current screen, such as a running game, as it is.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                //  첫번째 Loading용 Popup광고가 실패하면 Main Screen으로 Change
                if(!bFirstInterstitialAdClosed) {
                    setContentView(R.layout.activity_main);
                    AddBannerAdView1();
                }
            }
            @Override
            public void onAdClosed() {
                //  1) 첫번째 로딩 Popup광고가 Close되면 Main Screen으로 Change
                //  2) Main Screen에서 Button Click에 의해 다시 Popup광고가 나와야 할 때
                //  매번 Popup광고의 Close는 다시 광고를 불러와야 함
                if(!bFirstInterstitialAdClosed) {
                    setContentView(R.layout.activity_main);
                    AddBannerAdView1();
                    // Set after the layout swap so that later loads are no longer shown
                    // automatically. From then on an interstitial appears only when the game-over
                    // Replay button finds one already loaded.
                    bFirstInterstitialAdClosed = true;
                }

                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A game still running when the activity goes away must not keep its timers or its track.
        if(TimerCount != null) TimerCount.cancel();
        if(TimerNewArrow != null) TimerNewArrow.cancel();
        if(TimerMoveArrow != null) TimerMoveArrow.cancel();
        if(TimerArrowFlash != null) TimerArrowFlash.cancel();
        if(ThemePlayer != null) ThemePlayer.release();
        super.onDestroy();
    }

    /**
     * Looks up the main screen's banner, so it must follow setContentView(R.layout.activity_main).
     * It sends a fresh request on every call.
     */
    public void AddBannerAdView1() {
        mAdView1 = findViewById(R.id.adViewBanner1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest1);
    }

    /**
     * Looks up the play screen's banner, so it must follow setContentView(R.layout.layout_play).
     */
    public void AddBannerAdView2() {
        mAdView2 = findViewById(R.id.adViewBanner2);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mAdView2.loadAd(adRequest2);
    }

    /**
     * Looks up the game-over screen's banner, so it must follow
     * setContentView(R.layout.layout_gameover).
     */
    public void AddBannerAdView3() {
        mAdView3 = findViewById(R.id.adViewBanner3);
        AdRequest adRequest3 = new AdRequest.Builder().build();
        mAdView3.loadAd(adRequest3);
    }

    /**
     * Looks up the loading screen's banner, so it must follow
     * setContentView(R.layout.layout_loading).
     */
    public void AddBannerAdView4() {
        mAdView4 = findViewById(R.id.adViewBanner4);
        AdRequest adRequest4 = new AdRequest.Builder().build();
        mAdView4.loadAd(adRequest4);
    }

    public void onClickFunctionButton(View v) {

        // Dispatches on the clicked view's id. Ids other than the two handled below are ignored.
        switch (v.getId()) {
            case R.id.imageButtonMainPlay :
                //  Main Screen에서 Play버튼을 누른 경우 : Game Play로 Change
                setContentView(R.layout.layout_play);
                AddBannerAdView2();
                // Runs after the play layout and its banner are in place, because it looks up the
                // play views and starts the round's timers.
                GameInitProc();
                break;
            case R.id.imageButtonGameOver :
                //  Game Over Screen에서 Replay버튼을 누른 경우 : MainScreen으로 Change후
                //  전면광고 Popup이 바로 나옴
                setContentView(R.layout.activity_main);
                AddBannerAdView1();

                // The ad shows only if the reload started by the last close has finished.
                // Otherwise the player just lands on the main screen.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                break;
        }
    }

    /**
     * A pad press scores every running arrow of that direction whose y lies in the touch band, not
     * only the nearest one, so two Up arrows in the band give +2. Each hit first sets the slot
     * IDLE, which stops the move tick from moving it and lets the spawn tick reuse it. It then
     * starts the fade, hides the view, shows the flash image until the next 300 ms flash tick, and
     * updates the score text.
     */
    public void onClickArrowPadButton(View v) {
        // Up, Down, Left, Right Arrow Touch
        // Touch 범위 안에 있는 해당 방향의 모든 Arrow를 처리함
        switch (v.getId()) {
            case R.id.imageButtonUpPad :
                for(int i=0; i<MAX_UP_ARROW_COUNT; i++) {
                    if(UpArrow_State[i] == ARROW_STATE_RUN &&
                            UpArrow_y[i] >= fArrowTouch_Top && UpArrow_y[i] <= fArrowTouch_Bottom) {
                        UpArrow_State[i] = ARROW_STATE_IDLE;
                        StartUpArrowAlphaAnimation(i);
                        HideUpArrow(i);
                        bUpFlash = true;
                        ChangeUpFlashImage();

                        //  touch된 Arrow는 사라지고 Score를 증가시킨 후 바뀐 Score를 표시
                        iScore++;
                        ChangeScoreText();
                    }
                }
                break;
            case R.id.imageButtonDownPad :
                // Same hit test and steps as the Up case, using the Down arrays and the Down pad
                // image.
                for(int i=0; i<MAX_DOWN_ARROW_COUNT; i++) {
                    if(DownArrow_State[i] == ARROW_STATE_RUN &&
                            DownArrow_y[i] >= fArrowTouch_Top && DownArrow_y[i] <= fArrowTouch_Bottom) {
                        DownArrow_State[i] = ARROW_STATE_IDLE;
                        StartDownArrowAlphaAnimation(i);
                        HideDownArrow(i);
                        bDownFlash = true;
                        ChangeDownFlashImage();

                        iScore++;
                        ChangeScoreText();
                    }
                }
                break;
            case R.id.imageButtonLeftPad :
                // Same hit test and steps as the Up case, using the Left arrays and the Left pad
                // image.
                for(int i=0; i<MAX_LEFT_ARROW_COUNT; i++) {
                    if(LeftArrow_State[i] == ARROW_STATE_RUN &&
                            LeftArrow_y[i] >= fArrowTouch_Top && LeftArrow_y[i] <= fArrowTouch_Bottom) {
                        LeftArrow_State[i] = ARROW_STATE_IDLE;
                        StartLeftArrowAlphaAnimation(i);
                        HideLeftArrow(i);
                        bLeftFlash = true;
                        ChangeLeftFlashImage();

                        iScore++;
                        ChangeScoreText();
                    }
                }
                break;
            case R.id.imageButtonRightPad :
                // Same hit test and steps as the Up case, using the Right arrays and the Right pad
                // image.
                for(int i=0; i<MAX_RIGHT_ARROW_COUNT; i++) {
                    if(RightArrow_State[i] == ARROW_STATE_RUN &&
                            RightArrow_y[i] >= fArrowTouch_Top && RightArrow_y[i] <= fArrowTouch_Bottom) {
                        RightArrow_State[i] = ARROW_STATE_IDLE;
                        StartRightArrowAlphaAnimation(i);
                        HideRightArrow(i);
                        bRightFlash = true;
                        ChangeRightFlashImage();

                        iScore++;
                        ChangeScoreText();
                    }
                }
                break;
        }
    }

    /**
     * Resets and starts one round. It captures layout metrics after layout, resets the score, pad
     * images and all twenty arrow slots, starts the four timers, and begins a track whose
     * completion ends the round.
     */
    private void GameInitProc() {
        // The first Up arrow view supplies the width and height used for arrows of every
        // direction.
        final ImageView sArrow = findViewById(R.id.imageViewUpArrow1);
        final ImageView sUpBlinkArrow = findViewById(R.id.imageViewBlinkUp);
        final ImageView sDownBlinkArrow = findViewById(R.id.imageViewBlinkDown);
        final ImageView sLeftBlinkArrow = findViewById(R.id.imageViewBlinkLeft);
        final ImageView sRightBlinkArrow = findViewById(R.id.imageViewBlinkRight);

        // Layout이 그려진 이후에 View의 크기와 위치를 얻을 수 있으므로 post로 실행한다.
        sArrow.post(new Runnable() {
            @Override
            public void run() {
                fArrowWidth = sArrow.getWidth();
                fArrowHeight = sArrow.getHeight();

                // 각 방향의 Arrow는 해당 Blink Arrow의 x 위치, Screen 아래쪽에서 출발함
                fUpArrowBase_x = sUpBlinkArrow.getX();
                // Start y is half an arrow below the bottom edge. A 1920 px screen with 100 px
                // arrows gives y = 1920 + 50 = 1970, so a new arrow begins off screen and rises
                // into view.
                fUpArrowBase_y = getScreenHeight() + fArrowHeight / 2.0F;
                fDownArrowBase_x = sDownBlinkArrow.getX();
                fDownArrowBase_y = getScreenHeight() + fArrowHeight / 2.0F;
                fLeftArrowBase_x = sLeftBlinkArrow.getX();
                fLeftArrowBase_y = getScreenHeight() + fArrowHeight / 2.0F;
                fRightArrowBase_x = sRightBlinkArrow.getX();
                fRightArrowBase_y = getScreenHeight() + fArrowHeight / 2.0F;

                // Blink Arrow보다 Arrow Height의 절반만큼 위에 도달하면 Arrow가 사라짐
                fAllArrowEnd_y = sUpBlinkArrow.getY() - fArrowHeight / 2.0F;
                // 상하좌우 Blink Arrow의 시작 y +- Arrow의 Height 범위 내에서 Touch가 유효함
                fArrowTouch_Bottom = sUpBlinkArrow.getY() + sArrow.getHeight();
                // The Up pad's y sets the end line and touch band for all four directions. With
                // the pad at 200 and arrows 100 px tall, the band is 100 to 300 and the end line
                // is 150, so a hit can land while y is above 150 and at most 300.
                fArrowTouch_Top = sUpBlinkArrow.getY() - sArrow.getHeight();
            }
        });

        // Cleared before the timers start so that their first ticks are not discarded.
        bGameOver = false;
        //  Game마다 다른 Background Image를 보여줌
        ChangeBackgroundImage();
        iScore = 0;
        ChangeScoreText();

        bUpFlash = false;
        // Each pad's flash flag and image are reset together, so a flash left over from the last
        // round does not carry into this one.
        ChangeUpBlinkImage();
        bDownFlash = false;
        ChangeDownBlinkImage();
        bLeftFlash = false;
        ChangeLeftBlinkImage();
        bRightFlash = false;
        ChangeRightBlinkImage();

        // 모든 방향의 Arrow를 IDLE 상태로 초기화하고 숨김
        for(int i=0; i<MAX_UP_ARROW_COUNT; i++) {
            UpArrow_State[i] = ARROW_STATE_IDLE;
            HideUpArrow(i);
        }
        for(int i=0; i<MAX_DOWN_ARROW_COUNT; i++) {
            DownArrow_State[i] = ARROW_STATE_IDLE;
            HideDownArrow(i);
        }
        for(int i=0; i<MAX_LEFT_ARROW_COUNT; i++) {
            LeftArrow_State[i] = ARROW_STATE_IDLE;
            HideLeftArrow(i);
        }
        for(int i=0; i<MAX_RIGHT_ARROW_COUNT; i++) {
            RightArrow_State[i] = ARROW_STATE_IDLE;
            HideRightArrow(i);
        }

        // All three timers start with delay 0, so their first ticks are posted right away.
        StartNewArrowTimer();
        StartArrowMoveTimer();
        StartArrowFlashTimer();

        // Reset before StartCountTimer. Its first tick runs on the UI thread after this method
        // returns, so the clock first shows 00:01.
        iTimeSeconds = 0;
        StartCountTimer();

        //  기존 MediaPlayer는 해제하고 Play할 때마다 새로 create하는 방식으로 만듬.
        PlayThemeSound();
        // Player Callback 등록 : Player Completion에서는 다음 음악을 선택하고 GameOver를 호출.
        ThemePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // Wraps the track index: with six tracks, 5 goes back to 0, so each finished round
                // queues the next track for the following game.
                if(iMusicIndex < BackMusicArray.length -1) iMusicIndex++;
                else iMusicIndex = 0;

                // Reaching the end of the track is the only path into GameOverProc in this class.
                GameOverProc();
            }
        });
    }

    /**
     * Ends a round only once, because the flag makes repeat calls do nothing. It steps the
     * background index for the next game, cancels and nulls each timer so that onDestroy's null
     * checks skip them, and then shows the game-over layout with its banner.
     */
    private void GameOverProc() {
        if(bGameOver == true) return;

        bGameOver = true;

        // With five images, index 4 wraps to 0.
        if(iBackgroundImage < BackgroundImageArray.length -1) iBackgroundImage++;
        else iBackgroundImage = 0;

        if(TimerCount != null) {
            TimerCount.cancel();
            TimerCount = null;
        }
        if(TimerNewArrow != null) {
            TimerNewArrow.cancel();
            TimerNewArrow = null;
        }
        if(TimerMoveArrow != null) {
            TimerMoveArrow.cancel();
            TimerMoveArrow = null;
        }
        if(TimerArrowFlash != null) {
            TimerArrowFlash.cancel();
            TimerArrowFlash = null;
        }

        // Game Over Screen으로 Change
        setContentView(R.layout.layout_gameover);
        AddBannerAdView3();
    }

    /**
     * Fires once a second from the start of the round, and each tick tries one spawn.
     */
    private void StartNewArrowTimer() {
        TimerNewArrow = new Timer();
        TimerNewArrow.schedule(new TimerTask() {
            public void run() {
                TimerNewArrowMethod();
            }
        }, 0, 1000);
    }

    /**
     * Timer tasks run on the Timer's own thread, so the tick is handed to the UI thread. That way
     * the views and the shared arrays are changed only on that one thread, the same thread the
     * click handlers use.
     */
    private void TimerNewArrowMethod() {
        this.runOnUiThread(TimerNewArrow_Tick);
    }

    private void StartArrowMoveTimer() {
        // Screen 높이에 따라 정해진 주기로 Arrow를 이동시킴
        int ScreenMoveTime = GetScreenMoveTime();

        // The period comes from GetScreenMoveTime, and each tick moves running arrows 3 px. Taller
        // screens get shorter periods: a 1920 px screen ticks every 3 ms.
        TimerMoveArrow = new Timer();
        TimerMoveArrow.schedule(new TimerTask() {
            public void run() {
                TimerMoveArrowMethod();
            }
        }, 0, ScreenMoveTime);
    }

    private void TimerMoveArrowMethod() {
        this.runOnUiThread(TimerMoveArrow_Tick);
    }

    /**
     * Fires every 300 ms, which caps how long a flash image stays up after a hit: from nearly 0 up
     * to 300 ms, depending on where the hit falls between ticks.
     */
    private void StartArrowFlashTimer() {
        TimerArrowFlash = new Timer();
        TimerArrowFlash.schedule(new TimerTask() {
            public void run() {
                TimerArrowFlashMethod();
            }
        }, 0, 300);
    }

    private void TimerArrowFlashMethod() {
        this.runOnUiThread(TimerArrowFlash_Tick);
    }

    /**
     * Ticks once a second to advance the round clock shown on the play screen.
     */
    private void StartCountTimer() {
        TimerCount = new Timer();
        TimerCount.schedule(new TimerTask() {
            public void run() {
                TimerCountMethod();
            }
        }, 0, 1000);
    }

    private void TimerCountMethod() {
        this.runOnUiThread(TimerCount_Tick);
    }

    /**
     * Maps slot index 0 to 4 onto view ids imageViewUpArrow1 to imageViewUpArrow5. Any other index
     * matches no case and changes nothing.
     */
    private void HideUpArrow(Integer Index) {
        ImageView UpArrow;

        switch(Index) {
            case 0 :
                UpArrow = findViewById(R.id.imageViewUpArrow1);
                UpArrow.setVisibility(View.INVISIBLE);
                break;
            case 1 :
                UpArrow = findViewById(R.id.imageViewUpArrow2);
                UpArrow.setVisibility(View.INVISIBLE);
                break;
            case 2 :
                UpArrow = findViewById(R.id.imageViewUpArrow3);
                UpArrow.setVisibility(View.INVISIBLE);
                break;
            case 3 :
                UpArrow = findViewById(R.id.imageViewUpArrow4);
                UpArrow.setVisibility(View.INVISIBLE);
                break;
            case 4 :
                UpArrow = findViewById(R.id.imageViewUpArrow5);
                UpArrow.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * The spawn tick calls this only after setting the slot's position, so the view appears at its
     * spawn point.
     */
    private void ShowUpArrow(Integer Index) {
        ImageView UpArrow;

        switch(Index) {
            case 0 :
                UpArrow = findViewById(R.id.imageViewUpArrow1);
                UpArrow.setVisibility(View.VISIBLE);
                break;
            case 1 :
                UpArrow = findViewById(R.id.imageViewUpArrow2);
                UpArrow.setVisibility(View.VISIBLE);
                break;
            case 2 :
                UpArrow = findViewById(R.id.imageViewUpArrow3);
                UpArrow.setVisibility(View.VISIBLE);
                break;
            case 3 :
                UpArrow = findViewById(R.id.imageViewUpArrow4);
                UpArrow.setVisibility(View.VISIBLE);
                break;
            case 4 :
                UpArrow = findViewById(R.id.imageViewUpArrow5);
                UpArrow.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Same slot-to-view mapping as HideUpArrow, for the Down arrow views.
     */
    private void HideDownArrow(Integer Index) {
        ImageView DownArrow;

        switch(Index) {
            case 0 :
                DownArrow = findViewById(R.id.imageViewDownArrow1);
                DownArrow.setVisibility(View.INVISIBLE);
                break;
            case 1 :
                DownArrow = findViewById(R.id.imageViewDownArrow2);
                DownArrow.setVisibility(View.INVISIBLE);
                break;
            case 2 :
                DownArrow = findViewById(R.id.imageViewDownArrow3);
                DownArrow.setVisibility(View.INVISIBLE);
                break;
            case 3 :
                DownArrow = findViewById(R.id.imageViewDownArrow4);
                DownArrow.setVisibility(View.INVISIBLE);
                break;
            case 4 :
                DownArrow = findViewById(R.id.imageViewDownArrow5);
                DownArrow.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Counterpart of HideDownArrow. It is called after the slot's position is set.
     */
    private void ShowDownArrow(Integer Index) {
        ImageView DownArrow;

        switch(Index) {
            case 0 :
                DownArrow = findViewById(R.id.imageViewDownArrow1);
                DownArrow.setVisibility(View.VISIBLE);
                break;
            case 1 :
                DownArrow = findViewById(R.id.imageViewDownArrow2);
                DownArrow.setVisibility(View.VISIBLE);
                break;
            case 2 :
                DownArrow = findViewById(R.id.imageViewDownArrow3);
                DownArrow.setVisibility(View.VISIBLE);
                break;
            case 3 :
                DownArrow = findViewById(R.id.imageViewDownArrow4);
                DownArrow.setVisibility(View.VISIBLE);
                break;
            case 4 :
                DownArrow = findViewById(R.id.imageViewDownArrow5);
                DownArrow.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Same slot-to-view mapping as HideUpArrow, for the Left arrow views.
     */
    private void HideLeftArrow(Integer Index) {
        ImageView LeftArrow;

        switch(Index) {
            case 0 :
                LeftArrow = findViewById(R.id.imageViewLeftArrow1);
                LeftArrow.setVisibility(View.INVISIBLE);
                break;
            case 1 :
                LeftArrow = findViewById(R.id.imageViewLeftArrow2);
                LeftArrow.setVisibility(View.INVISIBLE);
                break;
            case 2 :
                LeftArrow = findViewById(R.id.imageViewLeftArrow3);
                LeftArrow.setVisibility(View.INVISIBLE);
                break;
            case 3 :
                LeftArrow = findViewById(R.id.imageViewLeftArrow4);
                LeftArrow.setVisibility(View.INVISIBLE);
                break;
            case 4 :
                LeftArrow = findViewById(R.id.imageViewLeftArrow5);
                LeftArrow.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Counterpart of HideLeftArrow. It is called after the slot's position is set.
     */
    private void ShowLeftArrow(Integer Index) {
        ImageView LeftArrow;

        switch(Index) {
            case 0 :
                LeftArrow = findViewById(R.id.imageViewLeftArrow1);
                LeftArrow.setVisibility(View.VISIBLE);
                break;
            case 1 :
                LeftArrow = findViewById(R.id.imageViewLeftArrow2);
                LeftArrow.setVisibility(View.VISIBLE);
                break;
            case 2 :
                LeftArrow = findViewById(R.id.imageViewLeftArrow3);
                LeftArrow.setVisibility(View.VISIBLE);
                break;
            case 3 :
                LeftArrow = findViewById(R.id.imageViewLeftArrow4);
                LeftArrow.setVisibility(View.VISIBLE);
                break;
            case 4 :
                LeftArrow = findViewById(R.id.imageViewLeftArrow5);
                LeftArrow.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Same slot-to-view mapping as HideUpArrow, for the Right arrow views.
     */
    private void HideRightArrow(Integer Index) {
        ImageView RightArrow;

        switch(Index) {
            case 0 :
                RightArrow = findViewById(R.id.imageViewRightArrow1);
                RightArrow.setVisibility(View.INVISIBLE);
                break;
            case 1 :
                RightArrow = findViewById(R.id.imageViewRightArrow2);
                RightArrow.setVisibility(View.INVISIBLE);
                break;
            case 2 :
                RightArrow = findViewById(R.id.imageViewRightArrow3);
                RightArrow.setVisibility(View.INVISIBLE);
                break;
            case 3 :
                RightArrow = findViewById(R.id.imageViewRightArrow4);
                RightArrow.setVisibility(View.INVISIBLE);
                break;
            case 4 :
                RightArrow = findViewById(R.id.imageViewRightArrow5);
                RightArrow.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Counterpart of HideRightArrow. It is called after the slot's position is set.
     */
    private void ShowRightArrow(Integer Index) {
        ImageView RightArrow;

        switch(Index) {
            case 0 :
                RightArrow = findViewById(R.id.imageViewRightArrow1);
                RightArrow.setVisibility(View.VISIBLE);
                break;
            case 1 :
                RightArrow = findViewById(R.id.imageViewRightArrow2);
                RightArrow.setVisibility(View.VISIBLE);
                break;
            case 2 :
                RightArrow = findViewById(R.id.imageViewRightArrow3);
                RightArrow.setVisibility(View.VISIBLE);
                break;
            case 3 :
                RightArrow = findViewById(R.id.imageViewRightArrow4);
                RightArrow.setVisibility(View.VISIBLE);
                break;
            case 4 :
                RightArrow = findViewById(R.id.imageViewRightArrow5);
                RightArrow.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Reads the slot's coordinates from UpArrow_x and UpArrow_y, so callers must update those
     * arrays first. setX and setY place the view whether or not it is visible.
     */
    private void ChangeUpArrowPosition(Integer Index) {
        ImageView UpArrow;

        //  Index에 해당하는 Arrow View를 저장된 x,y 위치로 이동
        switch(Index) {
            case 0 :
                UpArrow = findViewById(R.id.imageViewUpArrow1);
                UpArrow.setX(UpArrow_x[Index]);
                UpArrow.setY(UpArrow_y[Index]);
                break;
            case 1 :
                UpArrow = findViewById(R.id.imageViewUpArrow2);
                UpArrow.setX(UpArrow_x[Index]);
                UpArrow.setY(UpArrow_y[Index]);
                break;
            case 2 :
                UpArrow = findViewById(R.id.imageViewUpArrow3);
                UpArrow.setX(UpArrow_x[Index]);
                UpArrow.setY(UpArrow_y[Index]);
                break;
            case 3 :
                UpArrow = findViewById(R.id.imageViewUpArrow4);
                UpArrow.setX(UpArrow_x[Index]);
                UpArrow.setY(UpArrow_y[Index]);
                break;
            case 4 :
                UpArrow = findViewById(R.id.imageViewUpArrow5);
                UpArrow.setX(UpArrow_x[Index]);
                UpArrow.setY(UpArrow_y[Index]);
                break;
        }
    }

    /**
     * Copies DownArrow_x and DownArrow_y for the slot onto its view. Callers update the arrays
     * first.
     */
    private void ChangeDownArrowPosition(Integer Index) {
        ImageView DownArrow;

        switch(Index) {
            case 0 :
                DownArrow = findViewById(R.id.imageViewDownArrow1);
                DownArrow.setX(DownArrow_x[Index]);
                DownArrow.setY(DownArrow_y[Index]);
                break;
            case 1 :
                DownArrow = findViewById(R.id.imageViewDownArrow2);
                DownArrow.setX(DownArrow_x[Index]);
                DownArrow.setY(DownArrow_y[Index]);
                break;
            case 2 :
                DownArrow = findViewById(R.id.imageViewDownArrow3);
                DownArrow.setX(DownArrow_x[Index]);
                DownArrow.setY(DownArrow_y[Index]);
                break;
            case 3 :
                DownArrow = findViewById(R.id.imageViewDownArrow4);
                DownArrow.setX(DownArrow_x[Index]);
                DownArrow.setY(DownArrow_y[Index]);
                break;
            case 4 :
                DownArrow = findViewById(R.id.imageViewDownArrow5);
                DownArrow.setX(DownArrow_x[Index]);
                DownArrow.setY(DownArrow_y[Index]);
                break;
        }
    }

    /**
     * Copies LeftArrow_x and LeftArrow_y for the slot onto its view. Callers update the arrays
     * first.
     */
    private void ChangeLeftArrowPosition(Integer Index) {
        ImageView LeftArrow;

        switch(Index) {
            case 0 :
                LeftArrow = findViewById(R.id.imageViewLeftArrow1);
                LeftArrow.setX(LeftArrow_x[Index]);
                LeftArrow.setY(LeftArrow_y[Index]);
                break;
            case 1 :
                LeftArrow = findViewById(R.id.imageViewLeftArrow2);
                LeftArrow.setX(LeftArrow_x[Index]);
                LeftArrow.setY(LeftArrow_y[Index]);
                break;
            case 2 :
                LeftArrow = findViewById(R.id.imageViewLeftArrow3);
                LeftArrow.setX(LeftArrow_x[Index]);
                LeftArrow.setY(LeftArrow_y[Index]);
                break;
            case 3 :
                LeftArrow = findViewById(R.id.imageViewLeftArrow4);
                LeftArrow.setX(LeftArrow_x[Index]);
                LeftArrow.setY(LeftArrow_y[Index]);
                break;
            case 4 :
                LeftArrow = findViewById(R.id.imageViewLeftArrow5);
                LeftArrow.setX(LeftArrow_x[Index]);
                LeftArrow.setY(LeftArrow_y[Index]);
                break;
        }
    }

    /**
     * Copies RightArrow_x and RightArrow_y for the slot onto its view. Callers update the arrays
     * first.
     */
    private void ChangeRightArrowPosition(Integer Index) {
        ImageView RightArrow;

        switch(Index) {
            case 0 :
                RightArrow = findViewById(R.id.imageViewRightArrow1);
                RightArrow.setX(RightArrow_x[Index]);
                RightArrow.setY(RightArrow_y[Index]);
                break;
            case 1 :
                RightArrow = findViewById(R.id.imageViewRightArrow2);
                RightArrow.setX(RightArrow_x[Index]);
                RightArrow.setY(RightArrow_y[Index]);
                break;
            case 2 :
                RightArrow = findViewById(R.id.imageViewRightArrow3);
                RightArrow.setX(RightArrow_x[Index]);
                RightArrow.setY(RightArrow_y[Index]);
                break;
            case 3 :
                RightArrow = findViewById(R.id.imageViewRightArrow4);
                RightArrow.setX(RightArrow_x[Index]);
                RightArrow.setY(RightArrow_y[Index]);
                break;
            case 4 :
                RightArrow = findViewById(R.id.imageViewRightArrow5);
                RightArrow.setX(RightArrow_x[Index]);
                RightArrow.setY(RightArrow_y[Index]);
                break;
        }
    }

    // Blink Arrow를 기본 Image 또는 Flash Image로 바꿈
    private void ChangeUpBlinkImage() {
        ImageView UpBlinkArrow = findViewById(R.id.imageViewBlinkUp);
        UpBlinkArrow.setBackgroundResource(R.drawable.up_arrow_blink2);
    }

    /**
     * Set on a hit. The next flash tick swaps the resting image back.
     */
    private void ChangeUpFlashImage() {
        ImageView UpBlinkArrow = findViewById(R.id.imageViewBlinkUp);
        UpBlinkArrow.setBackgroundResource(R.drawable.up_arrow_flash);
    }

    private void ChangeDownBlinkImage() {
        ImageView DownBlinkArrow = findViewById(R.id.imageViewBlinkDown);
        DownBlinkArrow.setBackgroundResource(R.drawable.down_arrow_blink2);
    }

    /**
     * Set on a Down hit and undone by the next flash tick.
     */
    private void ChangeDownFlashImage() {
        ImageView DownBlinkArrow = findViewById(R.id.imageViewBlinkDown);
        DownBlinkArrow.setBackgroundResource(R.drawable.down_arrow_flash);
    }

    private void ChangeLeftBlinkImage() {
        ImageView LeftBlinkArrow = findViewById(R.id.imageViewBlinkLeft);
        LeftBlinkArrow.setBackgroundResource(R.drawable.left_arrow_blink2);
    }

    /**
     * Set on a Left hit and undone by the next flash tick.
     */
    private void ChangeLeftFlashImage() {
        ImageView LeftBlinkArrow = findViewById(R.id.imageViewBlinkLeft);
        LeftBlinkArrow.setBackgroundResource(R.drawable.left_arrow_flash);
    }

    private void ChangeRightBlinkImage() {
        ImageView RightBlinkArrow = findViewById(R.id.imageViewBlinkRight);
        RightBlinkArrow.setBackgroundResource(R.drawable.right_arrow_blink2);
    }

    /**
     * Set on a Right hit and undone by the next flash tick.
     */
    private void ChangeRightFlashImage() {
        ImageView RightBlinkArrow = findViewById(R.id.imageViewBlinkRight);
        RightBlinkArrow.setBackgroundResource(R.drawable.right_arrow_flash);
    }

    /**
     * Uses the current iBackgroundImage, which GameOverProc advanced at the end of the previous
     * round.
     */
    private void ChangeBackgroundImage() {
        ImageView Background = findViewById(R.id.imageViewBackground);
        Background.setBackgroundResource(BackgroundImageArray[iBackgroundImage]);
    }

    /**
     * Renders iScore as a plain decimal number. It is called at round start and after every hit.
     */
    private void ChangeScoreText() {
        TextView Score = findViewById(R.id.textViewScore);
        Score.setText(String.format("%d", iScore));
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Full display height in pixels from the system resources. GameInitProc uses it for the spawn
     * y, and GetScreenMoveTime uses it for the move period.
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Starts the shared fade on the touched Up arrow view before the caller hides it. Indexes
     * outside 0 to 4 do nothing.
     */
    private void StartUpArrowAlphaAnimation(Integer Index) {
        ImageView UpArrow;

        switch(Index) {
            case 0 :
                UpArrow = findViewById(R.id.imageViewUpArrow1);
                UpArrow.startAnimation(alphaArrow);
                break;
            case 1 :
                UpArrow = findViewById(R.id.imageViewUpArrow2);
                UpArrow.startAnimation(alphaArrow);
                break;
            case 2 :
                UpArrow = findViewById(R.id.imageViewUpArrow3);
                UpArrow.startAnimation(alphaArrow);
                break;
            case 3 :
                UpArrow = findViewById(R.id.imageViewUpArrow4);
                UpArrow.startAnimation(alphaArrow);
                break;
            case 4 :
                UpArrow = findViewById(R.id.imageViewUpArrow5);
                UpArrow.startAnimation(alphaArrow);
                break;
        }
    }

    /**
     * Starts the shared fade on the touched Down arrow view before the caller hides it.
     */
    private void StartDownArrowAlphaAnimation(Integer Index) {
        ImageView DownArrow;

        switch(Index) {
            case 0 :
                DownArrow = findViewById(R.id.imageViewDownArrow1);
                DownArrow.startAnimation(alphaArrow);
                break;
            case 1 :
                DownArrow = findViewById(R.id.imageViewDownArrow2);
                DownArrow.startAnimation(alphaArrow);
                break;
            case 2 :
                DownArrow = findViewById(R.id.imageViewDownArrow3);
                DownArrow.startAnimation(alphaArrow);
                break;
            case 3 :
                DownArrow = findViewById(R.id.imageViewDownArrow4);
                DownArrow.startAnimation(alphaArrow);
                break;
            case 4 :
                DownArrow = findViewById(R.id.imageViewDownArrow5);
                DownArrow.startAnimation(alphaArrow);
                break;
        }
    }

    /**
     * Starts the shared fade on the touched Left arrow view before the caller hides it.
     */
    private void StartLeftArrowAlphaAnimation(Integer Index) {
        ImageView LeftArrow;

        switch(Index) {
            case 0 :
                LeftArrow = findViewById(R.id.imageViewLeftArrow1);
                LeftArrow.startAnimation(alphaArrow);
                break;
            case 1 :
                LeftArrow = findViewById(R.id.imageViewLeftArrow2);
                LeftArrow.startAnimation(alphaArrow);
                break;
            case 2 :
                LeftArrow = findViewById(R.id.imageViewLeftArrow3);
                LeftArrow.startAnimation(alphaArrow);
                break;
            case 3 :
                LeftArrow = findViewById(R.id.imageViewLeftArrow4);
                LeftArrow.startAnimation(alphaArrow);
                break;
            case 4 :
                LeftArrow = findViewById(R.id.imageViewLeftArrow5);
                LeftArrow.startAnimation(alphaArrow);
                break;
        }
    }

    /**
     * Starts the shared fade on the touched Right arrow view before the caller hides it.
     */
    private void StartRightArrowAlphaAnimation(Integer Index) {
        ImageView RightArrow;

        switch(Index) {
            case 0 :
                RightArrow = findViewById(R.id.imageViewRightArrow1);
                RightArrow.startAnimation(alphaArrow);
                break;
            case 1 :
                RightArrow = findViewById(R.id.imageViewRightArrow2);
                RightArrow.startAnimation(alphaArrow);
                break;
            case 2 :
                RightArrow = findViewById(R.id.imageViewRightArrow3);
                RightArrow.startAnimation(alphaArrow);
                break;
            case 3 :
                RightArrow = findViewById(R.id.imageViewRightArrow4);
                RightArrow.startAnimation(alphaArrow);
                break;
            case 4 :
                RightArrow = findViewById(R.id.imageViewRightArrow5);
                RightArrow.startAnimation(alphaArrow);
                break;
        }
    }

    /**
     * Releases any earlier player before creating the next one, so only one track plays at a time.
     * create prepares the resource at the current iMusicIndex, and start begins playback at once.
     * The caller then attaches the completion listener to this new instance.
     */
    private void PlayThemeSound() {
        if(ThemePlayer != null) {
            ThemePlayer.release();
            ThemePlayer = null;
        }

        ThemePlayer = MediaPlayer.create(this, BackMusicArray[iMusicIndex]);
        ThemePlayer.start();
    }

    /**
     * Each second this picks a direction (0 Left, 1 Right, 2 Up, 3 Down) and a slot from 0 to 4 at
     * random. If that slot is already running, nothing spawns that second. For example, draws of 2
     * and 3 with UpArrow_State[3] IDLE mark Up slot 3 running, set it to the Up base, move the
     * view there and show it.
     */
    private Runnable TimerNewArrow_Tick = new Runnable() {
        @Override public void run() {
            if(bGameOver == true) return;

            // 임의의 방향과 Index를 골라, 해당 Arrow가 IDLE 상태이면 Screen 아래에서 출발시킴
            int select_arrow = new Random().nextInt(4);
            int arrow_index = new Random().nextInt(5);

            if(select_arrow == 0) {
                if(LeftArrow_State[arrow_index] == ARROW_STATE_IDLE) {
                    LeftArrow_State[arrow_index] = ARROW_STATE_RUN;
                    LeftArrow_x[arrow_index] = fLeftArrowBase_x;
                    LeftArrow_y[arrow_index] = fLeftArrowBase_y;
                    ChangeLeftArrowPosition(arrow_index);
                    ShowLeftArrow(arrow_index);
                }
            }else if(select_arrow == 1) {
                if(RightArrow_State[arrow_index] == ARROW_STATE_IDLE) {
                    RightArrow_State[arrow_index] = ARROW_STATE_RUN;
                    RightArrow_x[arrow_index] = fRightArrowBase_x;
                    RightArrow_y[arrow_index] = fRightArrowBase_y;
                    ChangeRightArrowPosition(arrow_index);
                    ShowRightArrow(arrow_index);
                }
            }else if(select_arrow == 2) {
                if(UpArrow_State[arrow_index] == ARROW_STATE_IDLE) {
                    UpArrow_State[arrow_index] = ARROW_STATE_RUN;
                    UpArrow_x[arrow_index] = fUpArrowBase_x;
                    UpArrow_y[arrow_index] = fUpArrowBase_y;
                    ChangeUpArrowPosition(arrow_index);
                    ShowUpArrow(arrow_index);
                }
            }else if(select_arrow == 3) {
                if(DownArrow_State[arrow_index] == ARROW_STATE_IDLE) {
                    DownArrow_State[arrow_index] = ARROW_STATE_RUN;
                    DownArrow_x[arrow_index] = fDownArrowBase_x;
                    DownArrow_y[arrow_index] = fDownArrowBase_y;
                    ChangeDownArrowPosition(arrow_index);
                    ShowDownArrow(arrow_index);
                }
            }
        }
    };

    /**
     * Moves every running arrow of each direction 3 px up the screen per tick, by lowering its y.
     * Once it reaches the end line it is retired without score.
     */
    private Runnable TimerMoveArrow_Tick = new Runnable() {
        @Override public void run() {
            if(bGameOver == true) return;

            for(int i=0; i< MAX_UP_ARROW_COUNT; i++) {
                if(UpArrow_State[i] == ARROW_STATE_RUN) {
                    UpArrow_y[i] -= 3;
                    ChangeUpArrowPosition(i);

                    // Checked after the step, so the view is positioned once more before it is
                    // hidden. With the end line at 150, an arrow at 152 moves to 149 and is
                    // retired on this tick.
                    if(UpArrow_y[i] <= fAllArrowEnd_y) {
                        UpArrow_State[i] = ARROW_STATE_IDLE;
                        HideUpArrow(i);
                    }
                }
            }

            for(int i=0; i< MAX_DOWN_ARROW_COUNT; i++) {
                if(DownArrow_State[i] == ARROW_STATE_RUN) {
                    DownArrow_y[i] -= 3;
                    ChangeDownArrowPosition(i);

                    if(DownArrow_y[i] <= fAllArrowEnd_y) {
                        DownArrow_State[i] = ARROW_STATE_IDLE;
                        HideDownArrow(i);
                    }
                }
            }

            for(int i=0; i< MAX_LEFT_ARROW_COUNT; i++) {
                if(LeftArrow_State[i] == ARROW_STATE_RUN) {
                    LeftArrow_y[i] -= 3;
                    ChangeLeftArrowPosition(i);

                    if(LeftArrow_y[i] <= fAllArrowEnd_y) {
                        LeftArrow_State[i] = ARROW_STATE_IDLE;
                        HideLeftArrow(i);
                    }
                }
            }

            for(int i=0; i< MAX_RIGHT_ARROW_COUNT; i++) {
                if(RightArrow_State[i] == ARROW_STATE_RUN) {
                    RightArrow_y[i] -= 3;
                    ChangeRightArrowPosition(i);

                    if(RightArrow_y[i] <= fAllArrowEnd_y) {
                        RightArrow_State[i] = ARROW_STATE_IDLE;
                        HideRightArrow(i);
                    }
                }
            }
        }
    };

    /**
     * Puts each flashed pad back to its resting image on the next 300 ms tick. A hit between ticks
     * simply sets the flag again.
     */
    private Runnable TimerArrowFlash_Tick = new Runnable() {
        @Override public void run() {
            if(bGameOver == true) return;

            //  Arrow가 Touch되어 Flash된 Blink Arrow를 다시 기본 Image로 되돌림
            if(bUpFlash) {
                bUpFlash = false;
                ChangeUpBlinkImage();
            }
            if(bDownFlash) {
                bDownFlash = false;
                ChangeDownBlinkImage();
            }
            if(bLeftFlash) {
                bLeftFlash = false;
                ChangeLeftBlinkImage();
            }
            if(bRightFlash) {
                bRightFlash = false;
                ChangeRightBlinkImage();
            }
        }
    };

    /**
     * Counts the seconds since the round started and shows them as mm:ss. A count of 75 gives min
     * 1 and sec 15, shown as 01:15. Minutes are not wrapped, so 6000 seconds shows 100:00.
     */
    private Runnable TimerCount_Tick = new Runnable() {
        @Override public void run() {
            if(bGameOver == true) return;

            iTimeSeconds++;
            int sec = iTimeSeconds % 60;
            int min = iTimeSeconds / 60;

            TextView Count = findViewById(R.id.textViewTime);
            Count.setText(String.format("%02d:%02d", min, sec));
        }
    };

    /**
     * Maps display height to the move period in ms: 480 or less gives 10, 481 to 768 gives 8, 769
     * to 1080 gives 6, and above 1080 gives 3. A 1920 px height gives 3 ms, so at 3 px a tick
     * arrows rise about 1 px per ms at the nominal rate.
     */
    private int GetScreenMoveTime() {
        int ScreenMoveTime = 10;

        //  Screen 높이에 따라 Arrow 이동 Timer 주기(ms)를 결정함
        int iScreenValue = getScreenHeight();
        if(iScreenValue <= 480) {
            ScreenMoveTime = 10;
        }else if(iScreenValue > 480 & iScreenValue <= 768 ) {
            ScreenMoveTime = 8;
        }else if(iScreenValue > 768 & iScreenValue <= 1080) {
            ScreenMoveTime = 6;
        }else if(iScreenValue > 1080) {
            ScreenMoveTime = 3;
        }

        return ScreenMoveTime;
    }
}
