/*
 * Holds one dart bitmap in static fields, cut once from a shared sheet, and gives each pickup a 25
 * by 25 box in base screen units to draw it into. Until loadDart has run, draw shows nothing,
 * because drawRectPaint skips a null bitmap. In mode 1, each update moves the box by the shared
 * GameModel.rowOffset, so pickups travel with the scrolling scene. releaseDart frees the bitmap
 * and lowers the flag.
 */
package com.obvelin.game.fight2.effects;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.obvelin.game.fight2.SLDemoApplication;

public final class DartPickup extends Sprite {
  private static boolean loaded = false;
  private static Bitmap dartBitmap;
  private Bitmap image;
  private int spare;
  private int lifetime;
  private int left;
  private int top;
  private int age;
  private int mode;
  private int speedX;
  private int speedY;

  /**
   * New pickups start at x 574 in base units, in mode 1 and with no speed of their own.
   */
  public DartPickup(Bitmap image, int top, int spare) {
    this.image = image;
    this.left = 574;
    this.top = top;
    this.spare = spare;
    this.lifetime = 10;
    this.age = 0;
    this.mode = 1;
    this.speedX = 0;
    this.speedY = 0;
  }

  /**
   * Cuts the 25x25 dart once and then recycles dartShowImage, so the source is gone after the
   * first load.
   */
  public static void loadDart() {
    if (!loaded) {
      Paint paint = new Paint();
      paint.setFilterBitmap(true);
      Canvas canvas = new Canvas();
      // The bitmap is sized in device pixels by the screen scale, so a scale of 2 gives a 50 by 50
      // bitmap holding the 25 by 25 sheet corner.
      Bitmap bitmap = Bitmap
          .createBitmap((int) (25.0F * Screen.getScaleX()), (int) (25.0F * Screen.getScaleY()),
              Config.ARGB_8888);
      canvas.setBitmap(bitmap);
      canvas.drawBitmap(SLDemoApplication.dartShowImage, new Rect(0, 0, 25, 25),
          new Rect(0, 0, (int) (25.0F * Screen.getScaleX()), (int) (25.0F * Screen.getScaleY())),
          paint);
      dartBitmap = bitmap;
      if (SLDemoApplication.dartShowImage != null && !SLDemoApplication.dartShowImage
          .isRecycled()) {
        SLDemoApplication.dartShowImage.recycle();
        SLDemoApplication.dartShowImage = null;
      }

      // The flag stops a second call from cutting again, which matters because the source sheet
      // has just been recycled and set to null.
      loaded = true;
    }
  }

  public static void releaseDart() {
    // Only acts while loaded, so a second call does nothing.
    if (loaded) {
      if (dartBitmap != null && !dartBitmap.isRecycled()) {
        dartBitmap.recycle();
        dartBitmap = null;
      }

      loaded = false;
    }

  }

  @Override
  public final void draw(Canvas canvas) {
    // The source is in base units; drawRectPaint multiplies it by the screen scale so that it
    // covers the whole scaled dart bitmap, and it scales the target the same way.
    Rect source = new Rect(0, 0, 25, 25);
    Rect target = new Rect(this.left, this.top, this.left + 25, this.top + 25);
    drawRectPaint(canvas, dartBitmap, source, target, null);
  }

  @Override
  public final int getLeft() {
    return this.left;
  }

  @Override
  public final int getRight() {
    return this.left + 25;
  }

  @Override
  public final int getTop() {
    return this.top;
  }

  @Override
  public final int getBottom() {
    return this.top + 25;
  }

  @Override
  public final void update() {
    if (this.mode == 1) {
      // Mode 1 moves with the scene scroll, so the dart drifts left as rowOffset goes negative.
      this.left += GameModel.rowOffset;
    } else if (this.mode == 2) {
      this.left += this.speedX;
      this.top += this.speedY;
    }

  }
}
