package com.obvelin.game.fight2.effects;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.obvelin.game.fight2.SLDemoApplication;

/**
 * Projectile that enters at x 574 and scrolls with the scene in mode 1.
 */
public final class ProjectileSprite extends Sprite {
  public static Bitmap bulletBitmap;
  public static boolean loaded = false;
  private Bitmap image;
  private int spare;
  private int lifetime;
  private int left2;
  private int top3;
  private int angle;
  private int mode;
  private int speedX;
  private int speedY;

  public ProjectileSprite(Bitmap image, int top, int spare) {
    this.image = image;
    this.left2 = 574;
    this.top3 = top;
    this.spare = spare;
    this.lifetime = 10;
    this.angle = 0;
    this.mode = 1;
    this.speedX = 0;
    this.speedY = 0;
  }

  /**
   * Cuts the 35x30 bullet once and then recycles numberImage, so a second load after releaseBullet
   * draws from a null source.
   */
  public static void loadBullet() {
    if (!loaded) {
      Paint paint = new Paint();
      paint.setFilterBitmap(true);
      Canvas canvas = new Canvas();
      Bitmap bitmap = Bitmap
          .createBitmap((int) (35.0F * Screen.getScaleX()), (int) (30.0F * Screen.getScaleY()),
              Config.ARGB_8888);
      canvas.setBitmap(bitmap);
      canvas.drawBitmap(SLDemoApplication.numberImage, new Rect(0, 0, 35, 30),
          new Rect(0, 0, (int) (35.0F * Screen.getScaleX()), (int) (30.0F * Screen.getScaleY())),
          paint);
      bulletBitmap = bitmap;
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
    Rect target = new Rect(this.left2, this.top3, this.left2 + 35, this.top3 + 30);
    drawRectPaint(canvas, bulletBitmap, source, target, (Paint) null);
  }

  @Override
  public final int getLeft() {
    return this.left2;
  }

  @Override
  public final int getRight() {
    return this.left2 + 35;
  }

  @Override
  public final int getTop() {
    return this.top3;
  }

  @Override
  public final int getBottom() {
    return this.top3 + 30;
  }

  @Override
  public final void update() {
    if (this.mode == 1) {
      // Mode 1 moves with the scene scroll, so the bullet drifts left as rowOffset goes negative.
      this.left2 += GameModel.rowOffset;
    } else if (this.mode == 2) {
      this.left2 += this.speedX;
      this.top3 += this.speedY;
    }

  }
}
