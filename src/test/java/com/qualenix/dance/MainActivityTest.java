/*
 * Robolectric tests that drive MainActivity through its loading, main, play and game over screens,
 * checking views, backgrounds, the media player's track and the pop-up ad's loaded state. Each
 * test builds a fresh activity through launch or startGame and then moves the main looper on: idle
 * runs what is queued now, finishTrack advances the clock by one track length, and stepUntil runs
 * one task at a time while timer threads post more. MainActivity's private fields and tick
 * runnables are reached by name through reflection, so renaming them there breaks these tests.
 * View and drawable ids are built from names such as imageViewUpArrow3.
 */
package com.qualenix.dance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.google.android.gms.ads.InterstitialAd;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BiPredicate;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Drives MainActivity as Android starts it; the four Timers are real threads posting to the main looper. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The media info provider gives every source this duration, so advancing the looper by the
     * same amount takes any track to its end; finishTrack relies on the two matching.
     */
    private static final int TRACK_MS = 60_000;
    /**
     * Spelling and case matter: each name is pasted into view ids such as imageButtonUpPad and
     * imageViewBlinkUp and, lowercased, into drawable names such as up_arrow_flash.
     */
    private static final String[] DIRECTIONS = {"Up", "Down", "Left", "Right"};
    /**
     * Expected track per game in order; with six entries, game % 6 brings the seventh game back to
     * index 0.
     */
    private static final int[] TRACKS = {R.raw.boom_boom_dollar, R.raw.cotton_eye_joe,
            R.raw.oops_i_did_it_again_fum, R.raw.shake_your_booty,
            R.raw.video_killed_the_radio_star, R.raw.witch_doctor_gtv};
    /**
     * Expected background per game in order; with five entries, the sixth game wraps back to index
     * 0.
     */
    private static final int[] BACKGROUNDS = {R.drawable.blue_disco_dancer, R.drawable.dance_background,
            R.drawable.dance_background2, R.drawable.disco_dancer, R.drawable.level_background};

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Runs before each test, so every source the activity sets reports 60000 ms with no
     * preparation delay.
     */
    @Before
    public void giveTheHostTheTracks() {
        // The host's part: Robolectric's media player plays nothing it is not told about.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
    }

    // Job 1
    @Test
    public void launchShowsLoadingScreenThenMainScreenOncePopUpCloses() throws Exception {
        // create alone runs onCreate without start or resume, so the first screen can be checked
        // before the ad callbacks run later on the main looper.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = controller.get();
        assertNotNull(find(R.id.adViewBanner4));
        assertNull(find(R.id.imageButtonMainPlay));

        // idle then runs the queued pop-up load and close callbacks, after which the main screen
        // must be up.
        controller.start().resume().visible();
        idle();
        assertNotNull(find(R.id.imageButtonMainPlay));
        assertNotNull(find(R.id.adViewBanner1));
        assertTrue("the close starts the next load", popUp().isLoaded());
    }

    // Job 2
    @Test
    public void playOpensPlayScreenAndStartsTheGame() {
        launch();
        click(R.id.imageButtonMainPlay);
        assertNotNull(find(R.id.adViewBanner2));
        assertEquals("0", text(R.id.textViewScore));
        // The first game uses background index 0 and track index 0.
        assertEquals(BACKGROUNDS[0], backgroundOf(R.id.imageViewBackground));
        for (String direction : DIRECTIONS) {
            // Each blink arrow starts with its _blink2 image, and all twenty moving arrows start
            // hidden.
            assertEquals(drawable(direction.toLowerCase() + "_arrow_blink2"), backgroundOf(blink(direction)));
            for (int slot = 1; slot <= 5; slot++) {
                assertEquals(View.INVISIBLE, arrow(direction, slot).getVisibility());
            }
        }
        assertEquals(TRACKS[0], shadowOf(activity.ThemePlayer).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.ThemePlayer).getState());
        // idle runs whatever the timer threads have posted so far, and at least one count tick is
        // expected by then.
        idle();
        assertEquals("the count timer ticked", "00:01", text(R.id.textViewTime));
    }

    // Job 3
    @Test
    public void newArrowStartsBelowScreenAtItsBlinkArrowAndRisesUntilTheEndLine() throws Exception {
        launch();
        click(R.id.imageButtonMainPlay);
        // Any visible arrow will do; stepUntil checks after every single task, so the arrow is
        // caught before a move tick shifts it.
        Shown shown = stepUntilShown((direction, arrow) -> true);
        View arrow = shown.arrow();
        View blink = find(blink(shown.direction()));
        // Start is half an arrow height below the screen's bottom edge, e.g. screen height 800 and
        // arrow height 100 give 850.
        float start = MainActivity.getScreenHeight() + arrow.getHeight() / 2.0F;
        assertEquals(start, arrow.getY(), 0);
        assertEquals(blink.getX(), arrow.getX(), 0);

        float endLine = blink.getY() - arrow.getHeight() / 2.0F;
        float[] last = {arrow.getY()};
        // Each step either leaves the arrow in place (a task from another timer) or raises it by
        // exactly 3 px; the walk ends when the arrow is hidden.
        assertTrue(stepUntil(() -> {
            if (arrow.getVisibility() != View.VISIBLE) return true;
            assertTrue("rises 3 px a tick", last[0] - arrow.getY() == 0 || last[0] - arrow.getY() == 3);
            last[0] = arrow.getY();
            return false;
        }));
        assertTrue(arrow.getY() <= endLine && arrow.getY() + 3 > endLine);
    }

    // Job 4
    @Test
    public void tapScoresTheArrowInTheWindowAndFlashesItsBlinkArrow() throws Exception {
        startGame();
        // Waits for an arrow within one arrow height of its blink arrow's Y, which is the scoring
        // window.
        Shown hit = stepUntilShown((direction, arrow) ->
                Math.abs(arrow.getY() - find(blink(direction)).getY()) <= arrow.getHeight());
        View arrow = hit.arrow();
        String name = hit.direction().toLowerCase();

        click(id("imageButton" + hit.direction() + "Pad"));
        assertEquals("1", text(R.id.textViewScore));
        assertEquals(View.INVISIBLE, arrow.getVisibility());
        assertNotNull("fades out", arrow.getAnimation());
        assertEquals(drawable(name + "_arrow_flash"), backgroundOf(blink(hit.direction())));

        assertTrue("the flash timer's next tick puts the normal image back", stepUntil(
                () -> backgroundOf(blink(hit.direction())) == drawable(name + "_arrow_blink2")));
    }

    // Job 5
    @Test
    public void clockCountsSecondsAsMinutesAndSeconds() throws Exception {
        startGame();
        assertEquals("00:01", text(R.id.textViewTime));
        assertTrue(stepUntil(() -> !text(R.id.textViewTime).equals("00:01")));
        assertEquals("00:02", text(R.id.textViewTime));

        set("iTimeSeconds", 124);
        // Runs the named Runnable field directly on this thread instead of waiting for its timer.
        runTick("TimerCount_Tick");
        assertEquals("02:05", text(R.id.textViewTime));
    }

    // Job 6
    @Test
    public void trackEndShowsGameOverScreen() {
        startGame();
        finishTrack();
        assertNotNull(find(R.id.imageButtonGameOver));
        assertNotNull(find(R.id.adViewBanner3));
    }

    // Job 7
    @Test
    public void replayShowsLoadedPopUpOnMainScreenThenPlaysNextTrackAndBackground() throws Exception {
        startGame();
        finishTrack();
        assertTrue(popUp().isLoaded());

        // show clears the loaded flag at once, while the close callback waits on the looper until
        // the idle below.
        click(R.id.imageButtonGameOver);
        assertNotNull(find(R.id.imageButtonMainPlay));
        assertNotNull(find(R.id.adViewBanner1));
        assertFalse("shown", popUp().isLoaded());
        idle();
        assertNotNull(find(R.id.imageButtonMainPlay));
        assertTrue("its close starts the next load", popUp().isLoaded());

        click(R.id.imageButtonMainPlay);
        // The second game steps both lists to index 1.
        assertEquals(BACKGROUNDS[1], backgroundOf(R.id.imageViewBackground));
        assertEquals(TRACKS[1], shadowOf(activity.ThemePlayer).getSourceResId());
    }

    // The rules the jobs rest on.

    @Test
    public void touchWindowIsBlinkArrowYPlusOrMinusOneArrowHeight() throws Exception {
        startGame();
        float blinkY = find(R.id.imageViewBlinkUp).getY();
        float height = find(R.id.imageViewUpArrow1).getHeight();
        // With blinkY 400 and height 100, the five Ys are 300, 500, 501, 299 and 400: both window
        // edges, one pixel past each edge, and the middle.
        float[] y = {blinkY - height, blinkY + height, blinkY + height + 1, blinkY - height - 1, blinkY};
        // get returns the activity's own arrays, so writing into them changes what the tap sees.
        Integer[] state = (Integer[]) get("UpArrow_State");
        for (int slot = 0; slot < 5; slot++) state[slot] = 1;
        System.arraycopy(y, 0, (float[]) get("UpArrow_y"), 0, 5);

        click(R.id.imageButtonUpPad);
        assertEquals("both edges and the middle score", "3", text(R.id.textViewScore));
        // The two arrows outside the window keep their state.
        assertEquals(Integer.valueOf(1), state[2]);
        assertEquals(Integer.valueOf(1), state[3]);
    }

    @Test
    public void tapWithNoArrowInTheWindowChangesNothing() {
        startGame();
        for (String direction : DIRECTIONS) {
            click(id("imageButton" + direction + "Pad"));
            assertEquals(drawable(direction.toLowerCase() + "_arrow_blink2"), backgroundOf(blink(direction)));
        }
        assertEquals("0", text(R.id.textViewScore));
    }

    @Test
    public void gameEndsOnceAndLateTicksChangeNothing() throws Exception {
        startGame();
        finishTrack();
        // After the game has ended, each tick runnable and GameOverProc run once more; none may
        // advance the game index, so the next game must still get background 1 and not 2.
        for (String tick : new String[] {"TimerNewArrow_Tick", "TimerMoveArrow_Tick",
                "TimerArrowFlash_Tick", "TimerCount_Tick"}) {
            runTick(tick);
        }
        Method gameOver = MainActivity.class.getDeclaredMethod("GameOverProc");
        gameOver.setAccessible(true);
        gameOver.invoke(activity);
        assertNotNull(find(R.id.imageButtonGameOver));

        click(R.id.imageButtonGameOver);
        click(R.id.imageButtonMainPlay);
        assertEquals("one step per game", BACKGROUNDS[1], backgroundOf(R.id.imageViewBackground));
    }

    @Test
    public void destroyStopsTheTimersAndReleasesTheTrackOfARunningGame() throws Exception {
        startGame();
        ShadowMediaPlayer player = shadowOf(activity.ThemePlayer);
        List<Timer> timers = new ArrayList<>();
        // The Timer objects are read before destroy so they can be checked after it.
        for (String name : new String[] {"TimerNewArrow", "TimerMoveArrow", "TimerArrowFlash", "TimerCount"}) {
            timers.add((Timer) get(name));
        }
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        for (Timer timer : timers) {
            // Timer.schedule throws IllegalStateException once a Timer is cancelled, so a throw
            // proves that timer was cancelled.
            assertThrows("cancelled", IllegalStateException.class, () -> timer.schedule(new TimerTask() {
                @Override public void run() {}
            }, 0));
        }
    }

    @Test
    public void tracksAndBackgroundsWrapToTheFirstAfterTheLast() {
        launch();
        // Seven games cover one wrap of each list: backgrounds wrap at game 5 and tracks at game
        // 6.
        for (int game = 0; game < 7; game++) {
            click(R.id.imageButtonMainPlay);
            assertEquals(BACKGROUNDS[game % BACKGROUNDS.length], backgroundOf(R.id.imageViewBackground));
            assertEquals(TRACKS[game % TRACKS.length], shadowOf(activity.ThemePlayer).getSourceResId());
            finishTrack();
            click(R.id.imageButtonGameOver);
            // Runs the pop-up's close so the main screen is back before the next click.
            idle();
        }
    }

    @Test
    public void popUpThatFailsToLoadStillLeadsToMainScreen() throws Exception {
        // Turning the network off before launch makes the first pop-up load fail, yet the main
        // screen must still appear.
        networkOff();
        launch();
        assertNotNull(find(R.id.imageButtonMainPlay));
        assertFalse(popUp().isLoaded());
    }

    @Test
    public void popUpReloadThatFailsDuringAGameLeavesThePlayScreen() throws Exception {
        startGame();
        finishTrack();
        click(R.id.imageButtonGameOver);
        // The network is cut after the pop-up has loaded, so the reload that follows its close
        // fails while the game runs; the play screen must stay and the clock must keep ticking.
        networkOff();
        click(R.id.imageButtonMainPlay);
        idle();
        assertFalse("the reload after the close failed", popUp().isLoaded());
        assertNotNull(find(R.id.textViewScore));
        assertTrue("ticks go on", stepUntil(() -> text(R.id.textViewTime).equals("00:02")));
    }

    // Helpers

    private void launch() {
        // setup runs create, start, resume and visible in one call; idle then runs the pending ad
        // callbacks.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private void startGame() {
        launch();
        click(R.id.imageButtonMainPlay);
        idle();
    }

    private static void networkOff() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, isNetworkActive returns false, so every later ad load fails
        // and banners stay empty.
        shadowOf(network).setActiveNetworkInfo(null);
    }

    private void finishTrack() {
        // Advances the main looper's clock, running the delayed tasks that fall due, including the
        // track's completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TRACK_MS));
    }

    private static void idle() {
        // Runs only the tasks already due and does not advance the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper's tasks one at a time, waiting for the timers to post more, until done. */
    private static boolean stepUntil(BooleanSupplier done) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Gives up after 15 s of wall time and returns false, which every caller asserts on.
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            // While the looper is empty it sleeps 1 ms so the timer threads can post; done is
            // checked after each task, so no state between two ticks is missed.
            if (looper.isIdle()) Thread.sleep(1);
            else looper.runOneTask();
            if (done.getAsBoolean()) return true;
        }
        return false;
    }

    private record Shown(String direction, View arrow) {}

    /** Steps until a shown arrow passes the check. */
    private Shown stepUntilShown(BiPredicate<String, View> check) throws InterruptedException {
        // A one-slot array holds the match because the lambda cannot assign a local variable.
        Shown[] found = new Shown[1];
        assertTrue(stepUntil(() -> {
            for (String direction : DIRECTIONS) {
                for (int slot = 1; slot <= 5; slot++) {
                    View arrow = arrow(direction, slot);
                    if (arrow.getVisibility() == View.VISIBLE && check.test(direction, arrow)) {
                        found[0] = new Shown(direction, arrow);
                        return true;
                    }
                }
            }
            return false;
        }));
        return found[0];
    }

    private View find(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        find(id).performClick();
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    private int backgroundOf(int id) {
        // Compares by the drawable resource the background was created from, matching R.drawable
        // ids.
        return shadowOf(find(id).getBackground()).getCreatedFromResId();
    }

    private int id(String name) {
        // getIdentifier returns 0 for a name with no matching resource.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private int drawable(String name) {
        return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
    }

    private int blink(String direction) {
        return id("imageViewBlink" + direction);
    }

    private View arrow(String direction, int slot) {
        return find(id("imageView" + direction + "Arrow" + slot));
    }

    private InterstitialAd popUp() throws ReflectiveOperationException {
        return (InterstitialAd) get("mInterstitialAd");
    }

    private void runTick(String name) throws ReflectiveOperationException {
        ((Runnable) get(name)).run();
    }

    private Object get(String name) throws ReflectiveOperationException {
        // Reads the activity's field value, so arrays and timers come back as the activity's own
        // objects.
        return field(name).get(activity);
    }

    private void set(String name, int value) throws ReflectiveOperationException {
        // setInt needs a primitive int field; a boxed Integer field would be rejected.
        field(name).setInt(activity, value);
    }

    private static Field field(String name) throws ReflectiveOperationException {
        // getDeclaredField searches MainActivity itself and not its superclasses; setAccessible
        // allows private fields to be read and written.
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
