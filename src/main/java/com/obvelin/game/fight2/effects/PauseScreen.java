/*
 * Static pause overlay. It stretches the top-left 10×10 corner of backgroundBitmap over the
 * 569×320 design area. It then draws a 200×60 logo, centred horizontally, with its bottom edge 120
 * px above the screen bottom. update() leaves it unchanged.
 */
package com.obvelin.game.fight2.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class PauseScreen extends Sprite {
  private Bitmap backgroundBitmap;
  private Bitmap logoBitmap;
  private int designWidth;
  private int designHeight;

  public PauseScreen(Bitmap backgroundBitmap, Bitmap logoBitmap) {
    this.backgroundBitmap = backgroundBitmap;
    this.logoBitmap = logoBitmap;
    this.designWidth = 569;
    this.designHeight = 320;
  }

  @Override
  public final void draw(Canvas c) {
    Rect src = new Rect(0, 0, 10, 10);
    Rect dst = new Rect(0, 0, designWidth, designHeight);
    drawRect(c, backgroundBitmap, src, dst);

    Rect logoSrc = new Rect(0, 0, 200, 60);
    // With integer halving, the logo lands at x 184 to 384 and y 140 to 200.
    Rect logoDst = new Rect(
        designWidth / 2 - 100,
        designHeight - 120 - 60,
        designWidth / 2 + 100,
        designHeight - 120);
    drawRect(c, logoBitmap, logoSrc, logoDst);
  }

  @Override
  public final void update() {
  }
}
