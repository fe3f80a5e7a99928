/*
 * Runs MainActivity under Robolectric on a 1920x1080 landscape screen and checks the menu, help
 * box, play, scoring, game over and clock. The checks read the sketch's fields and the pixels its
 * view draws. Helpers advance the main looper in 16 ms frames, send raw touches to the sketch's
 * view, and place the hero, gold and enemies by hand, so no check depends on random spots. Touches
 * only set what the sketch reads, so each one is followed by at least one frame before its effect
 * is asserted.
 */
package com.drasano.goldnuggetrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The jobs of shared/JOBS.md on a 1920x1080 px landscape screen at 480 dpi (scale 3). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

  private static final int PURPLE = 0xff7f00ff;
  private static final int YELLOW = 0xffffff00;
  private static final int WHITE = 0xffffffff;
  private static final int BLACK = 0xff000000;

  private MainActivity activity;
  private ViewGroup frame;
  private View view;
  private invaders3 sketch;

  @Before
  public void start() {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    view = frame.getChildAt(0);
    // setup() takes the activity from create through resume, so the sketch's view is attached. The
    // sketch comes from the activity's private field by reflection, and three frames let setup()
    // and the first draws run before any check.
    sketch = ReflectionHelpers.getField(activity, "sketch");
    frames(3);
  }

  private void frames(int count) {
    // PApplet reposts its frame every 16 ms of main-looper time, so this runs count frames;
    // frames(70), for example, is 1120 ms.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16L * count));
  }

  private void touch(int action, float x, float y) {
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
  }

  /** A finger down at (x, y) for one frame, then up. */
  private void tap(float x, float y) {
    // Without the frame in between, the up would replace the down before draw() ever read it.
    touch(MotionEvent.ACTION_DOWN, x, y);
    frames(1);
    touch(MotionEvent.ACTION_UP, x, y);
    frames(1);
  }

  /** Starts a game with the hero held still at (900, 500) and the gold and enemy far off. */
  private void play() {
    // The first tap hits the start button; the finger then held on the hero's own spot keeps the
    // hero at (900, 500).
    tap(925, 736);
    touch(MotionEvent.ACTION_DOWN, 900, 500);
    sketch.hero.x = 900;
    sketch.hero.y = 500;
    sketch.gold.x = 100;
    sketch.gold.y = 1000;
    sketch.enemy.x = 5000;
    sketch.enemy.y = 5000;
  }

  private invaders3.Enemy enemyAt(float x, float y) {
    // Enemy is an inner class, so it is built on the sketch; only its position is then set.
    invaders3.Enemy enemy = sketch.new Enemy(sketch.hero);
    enemy.x = x;
    enemy.y = y;
    return enemy;
  }

  /** Whether the screen shows color somewhere in the box. */
  private boolean shows(int color, int left, int top, int right, int bottom) {
    // Left and top are inclusive, right and bottom exclusive, so (600, 800, 601, 801) tests one
    // pixel; matching is exact, so blended edge pixels never count.
    Bitmap screen = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(screen));
    for (int x = left; x < right; x++) {
      for (int y = top; y < bottom; y++) {
        if (screen.getPixel(x, y) == color) {
          return true;
        }
      }
    }
    return false;
  }

  @Test
  public void startOpensFullScreenInLandscapeOnTheMenu() {
    // 640x360 dp at xxhdpi is 1920x1080 px with scale 3.
    assertEquals(1920, frame.getWidth());
    assertEquals(frame.getWidth(), view.getWidth());
    assertEquals(frame.getHeight(), view.getHeight());
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    assertEquals(3, sketch.scale, 0);
    assertNotNull(sketch.hero);
    assertEquals(1, sketch.elist.size());
    assertNotNull(sketch.gold);
    assertEquals(0, sketch.level);
  }

  @Test
  public void menuShowsTitleHelpBoxAndStartButton() {
    assertTrue(shows(YELLOW, 230, 60, 1700, 180));
    assertTrue(shows(BLACK, 100, 0, 110, 5));
    assertTrue(shows(PURPLE, 600, 800, 601, 801));
    assertTrue(shows(YELLOW, 800, 610, 1160, 720));
  }

  @Test
  public void helpBoxShowsInstructionsUntilBottomFifthIsTouched() {
    // The bottom fifth starts at 1080 x 0.8 = 864, so y 860 keeps the help box (level -2) and y
    // 870 closes it.
    tap(100, 100);
    assertEquals(-2, sketch.level);
    tap(960, 860);
    assertEquals(-2, sketch.level);
    tap(960, 870);
    assertEquals(0, sketch.level);
  }

  @Test
  public void startButtonStartsPlayAndTheClock() {
    frames(70);
    tap(538, 700);
    assertEquals(0, sketch.level);
    tap(541, 641);
    assertEquals(1, sketch.level);
    assertEquals(0, sketch.time.currentTime);
  }

  @Test
  public void playMovesHeroAndEnemiesAndDrawsScore() {
    play();
    // Distances to the hero are 300 (180, 240) and about 299.4 (179² + 240² = 89641). The nearer
    // enemy steps 3 px per axis toward the hero; the one at 300 does not.
    invaders3.Enemy far = enemyAt(900 + 180, 500 + 240);
    invaders3.Enemy near = enemyAt(900 + 179, 500 + 240);
    sketch.elist.set(0, far);
    sketch.elist.add(near);
    frames(1);
    assertEquals(900, sketch.hero.x, 0);
    assertEquals(1076, near.x, 0);
    assertEquals(737, near.y, 0);
    assertTrue(Math.abs(far.x - 1080) <= 10 && Math.abs(far.y - 740) <= 10);
    assertFalse(far.x == 1077 && far.y == 737);
    // Steering toward (1500, 200) moves the hero 12 px on each axis in one frame.
    touch(MotionEvent.ACTION_MOVE, 1500, 200);
    frames(1);
    assertEquals(912, sketch.hero.x, 0);
    assertEquals(488, sketch.hero.y, 0);
    assertTrue(shows(WHITE, 873, 60, 960, 180));
  }

  @Test
  public void goldScoresMovesAndBringsAnEnemy() {
    play();
    // In the bottom right corner, out of the reach of any new gold spot.
    touch(MotionEvent.ACTION_MOVE, 1900, 1060);
    sketch.hero.x = sketch.gold.x = 1900;
    sketch.hero.y = sketch.gold.y = 1060;
    // Overlapping the gold scores 100, moves the gold above and left of (1820, 980), and spawns a
    // second enemy 150 to 200 px right of the hero.
    frames(1);
    assertEquals(100, sketch.scoreboard.score);
    assertTrue(sketch.gold.x < 1820 && sketch.gold.y < 980);
    assertEquals(2, sketch.elist.size());
    float offset = sketch.elist.get(1).x - sketch.hero.x;
    assertTrue(offset >= 150 && offset <= 200);
  }

  @Test
  public void enemyContactEndsTheGameAndTopThirdReturnsToMenu() {
    play();
    sketch.scoreboard.score = 300;
    sketch.elist.add(enemyAt(5000, 0));
    sketch.elist.add(enemyAt(0, 5000));
    sketch.enemy.x = 900;
    sketch.enemy.y = 500;
    touch(MotionEvent.ACTION_MOVE, 900, 300); // steering from the top third, held after contact
    frames(2);
    // Contact ends the game (level -1), keeps 300 as the highscore and re-centres the hero at half
    // of 1920x1080.
    assertEquals(-1, sketch.level);
    assertEquals(300, sketch.scoreboard.highscore);
    assertEquals(0, sketch.scoreboard.score);
    assertEquals(1, sketch.elist.size());
    assertEquals(960, sketch.hero.x, 0);
    assertEquals(540, sketch.hero.y, 0);
    invaders3.Enemy first = sketch.elist.get(0);
    for (int i = 0; i < 10; i++) { // it waits for the next game somewhere on the screen
      assertTrue(first.x - first.r < 1920 && first.y - first.r < 1080);
      first.reset();
    }
    // The top third ends at 1080 / 3 = 360, so once the finger lifts, y 370 stays on game over and
    // y 350 returns to the menu.
    touch(MotionEvent.ACTION_UP, 900, 500);
    frames(1);
    assertTrue(shows(WHITE, 700, 460, 1220, 540));
    tap(960, 370);
    assertEquals(-1, sketch.level);
    tap(960, 350);
    assertEquals(0, sketch.level);
    tap(925, 736);
    assertEquals(1, sketch.level);
  }

  @Test
  public void permissionResultsAndIntentsReachTheSketchOnceItExists() {
    // Never set up, this activity has no sketch yet, and the calls must still return.
    MainActivity early = Robolectric.buildActivity(MainActivity.class).get();
    early.onRequestPermissionsResult(7, new String[0], new int[0]);
    early.onNewIntent(new Intent());

    // One-element arrays let the anonymous subclass record its arguments, since captured locals
    // must be effectively final.
    int[] requestCode = {0};
    Intent[] received = {null};
    ReflectionHelpers.setField(activity, "sketch", new invaders3() {
      @Override
      public void onRequestPermissionsResult(int code, String[] permissions, int[] results) {
        requestCode[0] = code;
      }

      @Override
      public void onNewIntent(Intent intent) {
        received[0] = intent;
      }
    });
    Intent intent = new Intent(Intent.ACTION_VIEW);
    activity.onRequestPermissionsResult(7, new String[0], new int[0]);
    activity.onNewIntent(intent);
    assertEquals(7, requestCode[0]);
    assertEquals(intent, received[0]);
  }

  @Test
  public void hitNeedsCentresCloserThanTheSumOfRadii() {
    play();
    // Contact needs centres closer than 82.5 px, the sum of the radii here, so 82.5 misses and
    // 82.4 hits.
    invaders3.Enemy enemy = enemyAt(900 + 82.5f, 500);
    assertFalse(sketch.hero.overlaps(enemy));
    enemy.x = 900 + 82.4f;
    assertTrue(sketch.hero.overlaps(enemy));
    sketch.gold.x = 900;
    sketch.gold.y = 500 - 82.5f;
    assertFalse(sketch.gold.overlaps(sketch.hero));
    sketch.gold.y = 500 - 82.4f;
    assertTrue(sketch.gold.overlaps(sketch.hero));
  }

  @Test
  public void clockCountsWholeSeconds() {
    play();
    // 2990 ms reads 2 and 160 ms more reads 3, so only whole seconds count.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2990));
    assertEquals(2, sketch.time.currentTime);
    frames(10);
    assertEquals(3, sketch.time.currentTime);
  }

  @Test
  public void highscoreKeepsTheBestScoreAcrossGames() {
    // Scores of 300, 100 and 400 leave highscores of 300, 300 and 400. The tap at y 100, in the
    // top third, returns to the menu for the next play().
    for (int score : new int[] {300, 100, 400}) {
      play();
      sketch.scoreboard.score = score;
      sketch.enemy.x = 900;
      sketch.enemy.y = 500;
      frames(1);
      touch(MotionEvent.ACTION_UP, 900, 500);
      frames(1);
      tap(960, 100);
      assertEquals(score == 100 ? 300 : score, sketch.scoreboard.highscore);
    }
  }
}
