/*
 * Base class for drawn game objects, with empty draw and update and bounds taken from its own
 * left, top, width and height. Its static helpers convert rectangles in base screen units to
 * device pixels through Screen before drawing, and each skips work when the canvas or bitmap is
 * null.
 */
package com.obvelin.game.fight2.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class Sprite {
  private int left;
  private int top;
  private int width;
  private int height;
  private int offsetX = 0;
  private int offsetY = 0;
  private int scaleX = 0;
  private int scaleY = 0;

  /**
   * The bitmap's own pixel size becomes the target size before Screen.scaleRect is applied.
   */
  public static void drawAt(Canvas canvas, Bitmap bitmap, int x, int y) {
    if (canvas != null && bitmap != null) {
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      Rect target = Screen.scaleRect(new Rect(x, y, x + width, y + height));
      canvas.drawBitmap(bitmap, null, target, null);
    }
  }

  public static void drawRect(Canvas canvas, Bitmap bitmap, Rect source, Rect target) {
    if (canvas != null && bitmap != null) {
      canvas.drawBitmap(bitmap, source, Screen.scaleRect(target), null);
    }
  }

  // Scales the target to the screen and the source by the horizontal scale factor
  public static void drawRectPaint(Canvas canvas, Bitmap bitmap, Rect source, Rect target,
      Paint paint) {
    if (canvas != null && bitmap != null) {
      Rect scaledTarget = Screen.scaleRect(target);
      // Frames are cut at scaled size, so scaling the source too makes a base-unit rectangle such
      // as 0,0,50,66 cover the whole frame; at a scale of 2 it becomes 0,0,100,132.
      canvas.drawBitmap(bitmap, new Rect((int) (source.left * Screen.getScaleX()),
          (int) (source.top * Screen.getScaleX()),
          (int) (source.right * Screen.getScaleX()),
          (int) (source.bottom * Screen.getScaleX())), scaledTarget, paint);
    }
  }

  public void draw(Canvas canvas) {
  }

  public void shiftX(int delta) {
    this.left += delta;
  }

  public int getLeft() {
    return this.left;
  }

  public int getRight() {
    return this.left + this.width;
  }

  public int getTop() {
    return this.top;
  }

  public int getBottom() {
    return this.top + this.height;
  }

  public void update() {
  }
}
