/*
 * A platform tile whose x is kept in tenths of a pixel. update() moves it by GameModel.rowOffset
 * whole pixels per tick, and the getters divide back to pixels. draw() picks one of three bitmaps
 * by kind, with any other kind falling back to the first. When frame is nonzero, it also overlays
 * one 70×150 cell of an animation strip, placed at offsetX and offsetY relative to the tile.
 * topAt() and the bounds serve collision checks, and occupy()/hasBlock() record that something
 * sits on the tile.
 */
package com.obvelin.game.fight2.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class Brick extends Sprite {
  private boolean occupied;
  private Bitmap typeOneBitmap;
  private Bitmap typeThreeBitmap;
  private Bitmap typeTwoBitmap;
  private Bitmap animBitmap;
  private int xScaled;
  private int y;
  private int width;
  private int bottomOffset;
  private int kind;
  private int timer;
  private int maxHits;
  private int counter;
  private int frame;
  private int offsetX;
  private int offsetY;

  public Brick(Bitmap typeOneBitmap, Bitmap typeThreeBitmap, Bitmap typeTwoBitmap, Bitmap animBitmap,
      int x, int y, int width, int kind, int frame, int offsetX) {
    this.typeOneBitmap = typeOneBitmap;
    this.typeThreeBitmap = typeThreeBitmap;
    this.typeTwoBitmap = typeTwoBitmap;
    this.animBitmap = animBitmap;
    // Storing x times ten allows sub-pixel shifts. For example, x 30 becomes 300; shiftX(5) gives
    // 305 while getLeft() still returns 30.
    this.xScaled = x * 10;
    this.y = y;
    this.width = width;
    // With -1, getBottom() returns one pixel above getTop().
    this.bottomOffset = -1;
    this.kind = kind;
    this.timer = 0;
    this.maxHits = 10;
    this.counter = 0;
    this.frame = frame;
    this.offsetX = offsetX;
    // Places the overlay 138 px above the tile's top.
    this.offsetY = -138;
  }

  /**
   * Returns the tile's top when x lies within left..right inclusive. It returns 0 otherwise, so 0
   * also means the x is off the tile.
   */
  public final int topAt(int x) {
    if (xScaled / 10 <= x && getRight() >= x) {
      return this.y;
    }
    return 0;
  }

  public final void occupy() {
    this.occupied = true;
  }

  @Override
  public final void draw(Canvas c) {
    Bitmap bitmap;
    switch (kind) {
      case 1:
        bitmap = typeOneBitmap;
        break;
      case 2:
        bitmap = typeTwoBitmap;
        break;
      case 3:
        bitmap = typeThreeBitmap;
        break;
      default:
        bitmap = typeOneBitmap;
    }
    if (!bitmap.isRecycled()) {
      drawAt(c, bitmap, xScaled / 10, y);
    }
    // Frame 0 means no overlay; frame n shows cell n-1.
    if (this.frame == 0) return;

    int actualFrame = frame - 1;
    int frameW = 70;
    int frameH = 150;

    // For example, frame 3 selects cell 2, whose source spans x 140 to 210.
    Rect src = new Rect(actualFrame * frameW, 0, actualFrame * frameW + frameW, frameH);
    int destX = xScaled / 10 + this.offsetX;
    int destY = y + this.offsetY;
    Rect dst = new Rect(destX, destY, destX + frameW, destY + frameH);

    if (!animBitmap.isRecycled()) {
      drawRect(c, animBitmap, src, dst);
    }
  }

  @Override
  public final void shiftX(int dx) {
    xScaled += dx;
  }

  public final boolean hasBlock() {
    return occupied;
  }

  public final int getKind() {
    return this.kind;
  }
  @Override
  public final int getLeft() {
    return xScaled / 10;
  }

  @Override
  public final int getRight() {
    return xScaled / 10 + width;
  }

  @Override
  public final int getTop() {
    return y;
  }

  @Override
  public final int getBottom() {
    return y + bottomOffset;
  }

  @Override
  public final void update() {
    // The factor of ten matches the tenths scale of xScaled.
    shiftX(GameModel.rowOffset * 10);
  }
}
