/*
 * Holds the device screen size as static state and converts from a 569×320 design space to it.
 * setScreenSize() must run first; until then both scale factors are 0. scaleRect() maps a design
 * rectangle to screen pixels using those factors.
 */
package com.obvelin.game.fight2.effects;

import android.graphics.Point;
import android.graphics.Rect;

public abstract class Screen {
  public static int screenWidth = 0;
  public static int screenHeight = 0;
  public static int offsetX = 0;
  private static int offsetY = 0;

  private static Point tmpPoint = new Point();
  private static Rect tmpRect = new Rect();
  private static Point tmpPoint2 = new Point();

  public static float getScaleX() {
    int designWidth = 569;
    return screenWidth * 1f / designWidth;
  }

  /**
   * Truncates each edge after scaling. For example, a 1138×640 screen gives scale 2, so
   * (10,20,30,40) becomes (20,40,60,80). The result is the shared tmpRect, so the next call
   * overwrites it, and callers must copy it if they keep it.
   */
  public static Rect scaleRect(Rect rect) {
    int left = (int) (rect.left * getScaleX());
    int top = (int) (rect.top * getScaleY());
    int right = (int) (rect.right * getScaleX());
    int bottom = (int) (rect.bottom * getScaleY());
    tmpRect.set(left, top, right, bottom);

    return tmpRect;
  }

  /**
   * Resets both offsets along with the size.
   */
  public static void setScreenSize(int width, int height) {
    offsetX = 0;
    offsetY = 0;

    screenWidth = width;
    screenHeight = height;
  }

  public static float getScaleY() {
    int designHeight = 320;
    return screenHeight * 1f / designHeight;
  }
}
