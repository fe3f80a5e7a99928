/*
 * Stand-in for Processing for Android's PApplet, which no registry we reach serves. It holds only
 * the members that this project calls, written from its callers: the sketch's run (settings(),
 * setup(), then draw() about every 16 ms on the main looper), touch, and drawing with
 * android.graphics into an offscreen bitmap that the sketch's view shows.
 */
package processing.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

public class PApplet {

  public static final int LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
  public static final int CORNER = 0;
  public static final int RADIUS = 1;
  public static final int CENTER = 3;

  public int displayWidth;
  public int displayHeight;
  public int mouseX;
  public int mouseY;
  public boolean mousePressed;

  private static final long FRAME_MILLIS = 16;
  private final long startMillis = SystemClock.uptimeMillis();
  private final Random random = new Random();
  private final TextPaint fill = new TextPaint(Paint.ANTI_ALIAS_FLAG);
  private final Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
  private boolean stroked = true;
  private Activity activity;
  private Bitmap surface;
  private Canvas canvas;
  private boolean setUp;

  public void settings() {
  }

  public void setup() {
  }

  public void draw() {
  }

  /** Processing's hook for a permission result; a sketch overrides it to use one. */
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
  }

  /** Processing's hook for a new intent; a sketch overrides it to use one. */
  public void onNewIntent(Intent intent) {
  }

  public Activity getActivity() {
    return activity;
  }

  /**
   * Starts the sketch in activity: reads the display's size, runs settings(), and returns the view
   * that shows the sketch, takes its touches and runs its frames while it is attached.
   */
  public View startSketch(Activity activity) {
    this.activity = activity;
    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
    displayWidth = metrics.widthPixels;
    displayHeight = metrics.heightPixels;
    stroke.setStyle(Paint.Style.STROKE);
    fill.setColor(Color.WHITE);
    settings();
    return new View(activity) {
      private final Runnable frame = new Runnable() {
        @Override
        public void run() {
          runFrame();
          invalidate();
          postDelayed(this, FRAME_MILLIS);
        }
      };

      @Override
      protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(frame);
      }

      @Override
      protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
      }

      @Override
      protected void onDraw(Canvas onScreen) {
        onScreen.drawBitmap(surface, 0, 0, null);
      }

      @Override
      public boolean onTouchEvent(MotionEvent event) {
        mouseX = (int) event.getX();
        mouseY = (int) event.getY();
        int action = event.getActionMasked();
        mousePressed = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        return true;
      }
    };
  }

  /** setup() once before the first frame, then draw(). */
  private void runFrame() {
    if (!setUp) {
      setUp = true;
      setup();
    }
    draw();
  }

  public void size(int width, int height) {
    surface = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    canvas = new Canvas(surface);
  }

  /** Asks the hosting activity for this orientation. */
  public void orientation(int which) {
    activity.setRequestedOrientation(which);
  }

  public int millis() {
    return (int) (SystemClock.uptimeMillis() - startMillis);
  }

  public float random(float low, float high) {
    return low + random.nextFloat() * (high - low);
  }

  public float dist(float x1, float y1, float x2, float y2) {
    return (float) Math.hypot(x2 - x1, y2 - y1);
  }

  public void background(int gray) {
    background(gray, gray, gray);
  }

  public void background(int r, int g, int b) {
    canvas.drawColor(Color.rgb(r, g, b));
  }

  public void fill(int gray) {
    fill(gray, gray, gray);
  }

  public void fill(int r, int g, int b) {
    fill.setColor(Color.rgb(r, g, b));
  }

  public void stroke(int gray) {
    stroke(gray, gray, gray);
  }

  public void stroke(int r, int g, int b) {
    stroke.setColor(Color.rgb(r, g, b));
    stroked = true;
  }

  public void noStroke() {
    stroked = false;
  }

  public void strokeWeight(float weight) {
    stroke.setStrokeWidth(weight);
  }

  /** This sketch asks only for RADIUS, the mode that ellipse() draws in. */
  public void ellipseMode(int mode) {
  }

  /** This sketch asks only for CORNER, the mode that rect() draws in. */
  public void rectMode(int mode) {
  }

  /** An ellipse centred on (x, y) with radii rx and ry. */
  public void ellipse(float x, float y, float rx, float ry) {
    // Whatever ellipseMode() was given, the last two arguments are radii here, unlike Processing,
    // where they are radii only in RADIUS mode and width and height in its default CENTER mode.
    canvas.drawOval(x - rx, y - ry, x + rx, y + ry, fill);
    if (stroked) {
      canvas.drawOval(x - rx, y - ry, x + rx, y + ry, stroke);
    }
  }

  /** A rectangle from its top left corner, with corners rounded by r. */
  public void rect(float x, float y, float w, float h, float r) {
    // rectMode() has no effect here, so (x, y) is always the top left corner, unlike Processing,
    // where CENTER or RADIUS mode places the box around (x, y).
    canvas.drawRoundRect(x, y, x + w, y + h, r, r, fill);
    if (stroked) {
      canvas.drawRoundRect(x, y, x + w, y + h, r, r, stroke);
    }
  }

  public void textSize(float size) {
    fill.setTextSize(size);
  }

  /** CENTER centres text on its x; any other value draws it from x. */
  public void textAlign(int alignX) {
    fill.setTextAlign(alignX == CENTER ? Paint.Align.CENTER : Paint.Align.LEFT);
  }

  public void textAlign(int alignX, int alignY) {
    // alignY is ignored, so text always sits on its baseline at y, unlike Processing, where a
    // vertical TOP, CENTER or BOTTOM moves it about y.
    textAlign(alignX);
  }

  public void text(int number, float x, float y) {
    text(String.valueOf(number), x, y);
  }

  /** Writes s in the fill colour with its baseline at y. */
  public void text(String s, float x, float y) {
    canvas.drawText(s, x, y, fill);
  }

  /** Wraps s into lines no wider than w, written from the top of the box at (x, y). */
  public void text(String s, float x, float y, float w, float h) {
    StaticLayout lines = StaticLayout.Builder.obtain(s, 0, s.length(), fill, (int) w).build();
    canvas.save();
    canvas.clipRect(x, y, x + w, y + h);
    canvas.translate(x, y);
    lines.draw(canvas);
    canvas.restore();
  }
}
