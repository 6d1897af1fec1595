/*
 * Scrolls a background strip that wraps around horizontally. update() adds scrollSpeed to the left
 * offset each tick and wraps it at totalWidth. It also keeps offsetEnd as the right edge of the
 * visible window, which is itself wrapped when the window crosses the end of the bitmap. draw()
 * copies that window. When the window wraps, draw() paints the bitmap's tail first and then the
 * bitmap's start right after it. Nothing moves until startScroll() sets a nonzero speed.
 */
package com.obvelin.game.fight2.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class Background extends Sprite {
  private float scrollSpeed;
  private float spareFloat1;
  private float spareFloat2;
  private float spareFloat3;
  private Bitmap backgroundBitmap;
  private int totalWidth;
  private int spareHeight;
  private int viewHeight;
  private int viewWidth;
  private float offset;
  private float offsetEnd;
  private float offsetY;
  private float offsetYEnd;
  private float spareFloat4;
  private float travelled;

  public Background(Bitmap backgroundBitmap) {
    scrollSpeed = 0.0F;
    spareFloat1 = 0.0F;
    spareFloat2 = 0.0F;
    spareFloat3 = 0.0F;
    totalWidth = 1127;
    spareHeight = 320;
    viewHeight = 320;
    viewWidth = 569;
    offset = 0.0F;
    // offsetEnd is the window's right edge in bitmap coordinates. It is set here and afterwards
    // only by update().
    offsetEnd = offset + viewWidth;
    offsetY = 0.0F;
    offsetYEnd = offsetY + viewHeight;
    spareFloat4 = 0.0F;
    travelled = 0.0F;
    this.backgroundBitmap = backgroundBitmap;
  }

  /**
   * Gives the width of the first slice. That is the whole view when the window does not wrap,
   * otherwise the distance from offset to the bitmap end. For example, offset 900 gives offsetEnd
   * 342 and a result of 1127 - 900 = 227, and 227 + 342 = 569 fills the view.
   */
  private float wrapWidth() {
    float wrap = 0;

    if (offsetEnd > offset) {
      wrap = viewWidth;
    } else {
      wrap = totalWidth - offset;
    }
    return wrap;
  }

  public final void startScroll() {
    scrollSpeed = 0.3F;
  }

  @Override
  public final void draw(Canvas c) {
    float x = offset;
    float xEnd = offsetEnd;
    int firstWidth;
    Rect sourceRect;
    Rect destRect;

    int h = viewHeight;

    // An unwrapped window needs a single copy.
    if (xEnd >= x) {
      firstWidth = (int) wrapWidth();
      sourceRect = new Rect((int) x, 0, (int) x + firstWidth, h);
      destRect = new Rect(0, 0, firstWidth, h);
      drawRect(c, backgroundBitmap, sourceRect, destRect);
      return;
    }

    firstWidth = (int) wrapWidth();
    sourceRect = new Rect((int) x, 0, (int) x + firstWidth, h);
    destRect = new Rect(0, 0, firstWidth, h);
    drawRect(c, backgroundBitmap, sourceRect, destRect);

    // The view wraps past the end of the bitmap: draw its start right after the tail.
    int tailWidth = offsetEnd > offset ? 0 : (int) offsetEnd;
    Rect wrapSource = new Rect(0, 0, tailWidth, h);
    Rect wrapDest = new Rect(firstWidth, 0, firstWidth + tailWidth, h);
    drawRect(c, backgroundBitmap, wrapSource, wrapDest);
  }

  @Override
  public final void update() {
    float x = offset + scrollSpeed;
    travelled = travelled + scrollSpeed;
    // Past the end, the offset wraps to the start. For example, 1126.9 + 0.3 = 1127.2 becomes
    // offset 0.2, and offsetEnd becomes 569.2.
    if (x > totalWidth) {
      offset = x - totalWidth;
      offsetEnd = offset + viewWidth;
    } else if (x <= totalWidth) {
      offset = x;
      float end = offset + viewWidth;
      // A wrapped end is stored below offset. draw() and wrapWidth() rely on that to detect the
      // split.
      if (end > totalWidth) {
        offsetEnd = end - totalWidth;
      } else {
        offsetEnd = end;
      }
   }
  }
}
