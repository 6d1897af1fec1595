/*
 * Works like the dart pickup but uses a 35 by 30 bitmap cut from the top-left corner of
 * SLDemoApplication.numberImage into bulletBitmap. loadBullet cuts it once, recycles the source
 * sheet and raises loaded; releaseBullet recycles the cut bitmap and lowers the flag. Each
 * instance draws that shared bitmap into a 35 by 30 box in base units, and the getters report that
 * box. Update shifts the box by GameModel.rowOffset on each call in mode 1.
 */
package com.obvelin.game.fight2.effects;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.obvelin.game.fight2.SLDemoApplication;

/**
 * Health pickup that enters at x 574 and scrolls with the scene in mode 1.
 */
public final class HealthPickup extends Sprite {
  /**
   * Public and static, so all instances share it; it is null until loadBullet runs, and until then
   * draw shows nothing.
   */
  public static Bitmap bulletBitmap;
  public static boolean loaded = false;
  private Bitmap image;
  private int spare;
  private int lifetime;
  private int left;
  private int top;
  private int angle;
  private int mode;
  private int speedX;
  private int speedY;

  public HealthPickup(Bitmap image, int top, int spare) {
    this.image = image;
    this.left = 574;
    this.top = top;
    this.spare = spare;
    this.lifetime = 10;
    this.angle = 0;
    this.mode = 1;
    this.speedX = 0;
    this.speedY = 0;
  }

  public static void loadBullet() {
    if (!loaded) {
      Paint paint = new Paint();
      paint.setFilterBitmap(true);
      Canvas canvas = new Canvas();
      // Sized in device pixels, and the casts drop the fraction: with both scale factors at 1.5
      // the bitmap is 52 by 45, because 52.5 becomes 52.
      Bitmap bitmap = Bitmap
          .createBitmap((int) (35.0F * Screen.getScaleX()), (int) (30.0F * Screen.getScaleY()),
              Config.ARGB_8888);
      canvas.setBitmap(bitmap);
      canvas.drawBitmap(SLDemoApplication.numberImage, new Rect(0, 0, 35, 30),
          new Rect(0, 0, (int) (35.0F * Screen.getScaleX()), (int) (30.0F * Screen.getScaleY())),
          paint);
      bulletBitmap = bitmap;
      // Once recycled, the sheet cannot be cut again; the loaded flag set below keeps loadBullet
      // from trying.
      if (SLDemoApplication.numberImage != null && !SLDemoApplication.numberImage.isRecycled()) {
        SLDemoApplication.numberImage.recycle();
        SLDemoApplication.numberImage = null;
      }

      loaded = true;
    }
  }

  public static void releaseBullet() {
    if (loaded) {
      if (bulletBitmap != null && !bulletBitmap.isRecycled()) {
        bulletBitmap.recycle();
        bulletBitmap = null;
      }

      loaded = false;
    }

  }

  @Override
  public final void draw(Canvas canvas) {
    Rect source = new Rect(0, 0, 35, 30);
    Rect target = new Rect(this.left, this.top, this.left + 35, this.top + 30);
    drawRectPaint(canvas, bulletBitmap, source, target, null);
  }

  @Override
  public final int getLeft() {
    return this.left;
  }

  @Override
  public final int getRight() {
    return this.left + 35;
  }

  @Override
  public final int getTop() {
    return this.top;
  }

  @Override
  public final int getBottom() {
    return this.top + 30;
  }

  @Override
  public final void update() {
    if (this.mode == 1) {
      this.left += GameModel.rowOffset;
    } else if (this.mode == 2) {
      this.left += this.speedX;
      this.top += this.speedY;
    }

  }
}
