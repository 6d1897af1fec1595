/*
 * Draws a row of count icons near the top right from HealthPickup's bullet bitmap. After
 * showHurt(), it also draws a full-screen hurt overlay. update() steps frame 0 to 4, then advances
 * cycle, and cycle picks which 180×120 cell of hurtSheet is stretched over the 569×320 area.
 */
package com.obvelin.game.fight2.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

public final class HealthBar extends Sprite {
  private final int maxFrames;
  private int frame;
  private int count;
  private Bitmap spriteSheet;
  private Bitmap hurtSheet;
  private int screenWidth;
  private int screenHeight;
  private int cycle;

  public HealthBar(Bitmap hurtSheet, Bitmap spriteSheet) {
    maxFrames = 4;
    frame = -1;
    cycle = 0;
    this.hurtSheet = hurtSheet;
    this.spriteSheet = spriteSheet;
    this.screenWidth = 569;
    this.screenHeight = 320;
  }

  public final void showHurt() {
    frame = 0;
    cycle = 0;
  }

  public final void setCount(int count) {
    this.count = count;
  }

  @Override
  public final void draw(Canvas c) {
    // Icons run right to left. Icon i spans x from 569 - 35(i+1) to 569 - 35i - 2, leaving a 2 px
    // gap; for example, i = 0 covers 534 to 567. Every icon spans y 45 to 75.
    for (int i = 0; i < count; i++) {
      int bulletW = 35;
      int bulletH = 30;
      int frameX = 0;
      int frameY = 0;

      Point destSize = new Point(35, 30);

      Rect src = new Rect(frameX, frameY, frameX + bulletW, frameY + bulletH);
      Rect dst = new Rect(
          screenWidth - (i + 1) * destSize.x,
          screenHeight - 275,
          screenWidth - (i * destSize.x) - 2,
          screenHeight - 275 + destSize.y);

      // Icons are skipped until HealthPickup has loaded its bitmap, so count can be set earlier.
      if (HealthPickup.loaded) {
        drawRectPaint(c, HealthPickup.bulletBitmap, src, dst, null);
      }
    }

    // frame -1 is idle; cycle 0 after showHurt() draws nothing.
    if (frame < 0 || cycle <= 0) return;

    int cycleWidth = 60 * 3;
    int cycleHeight = 120;
    // Cycle 1 reads source x 0 to 180, and cycle 2 reads 180 to 360.
    int frameX = (cycle - 1) * cycleWidth;
    int frameY = 0;

    Rect src = new Rect(frameX, frameY, frameX + cycleWidth, frameY + cycleHeight);

    Rect dst = new Rect(
        0,
        0,
        screenWidth,
        screenHeight);

    drawRect(c, hurtSheet, src, dst);
  }

  @Override
  public final void update() {
    if (frame < 0) return;

    // Each cycle lasts 5 updates; after cycle 2 it goes idle, so one showHurt() runs 15 updates, the
    // last 10 visible.
    if (frame >= maxFrames) {
      cycle++;
      frame = 0;
      if (cycle > 2) {
        frame = (-1);
        cycle = 0;
      }
    } else {
      frame++;
    }
  }
}
