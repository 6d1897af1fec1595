/*
 * An enemy sprite with shared, statically held frames. loadFrames() runs once: it slices the
 * application's enemy sheets into nine walk frames, three dead frames and one drop frame, scales
 * each to the screen, then recycles the source sheets. releaseFrames() recycles the frames and
 * allows another load. Each instance runs a state machine in update(): mode 1 cycles six walk
 * frames while drifting with the row, mode 2 falls, and mode 3 is pushed. Modes 2 and 3 both end
 * in mode 4. draw() indexes frame - 1, so frame 0 draws nothing.
 */
package com.obvelin.game.fight2.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.obvelin.game.fight2.SLDemoApplication;

/**
 * A foe with whole-pixel x and y in tenths of a pixel (yScaled); mode 1 walks, 2 drops, 3 is hit,
 * 4 is neither drawn nor moved.
 */
public final class Enemy extends Sprite {
  private int yScaled;
  private int frameHeight;
  private int frameWidth;
  private Bitmap walkBitmap;
  private Bitmap dropBitmap;
  private Bitmap deadBitmap;

  private int tick;
  private int x;
  private int ticksPerFrame;
  private static Bitmap[] walkFrames;
  private static Bitmap[] deadFrames;
  private static Bitmap dropFrame;
  private static boolean loaded = false;
  private int mode;
  private int frame;
  private int spare;
  private int speed;
  private int finished;

  public Enemy(Bitmap walkBitmap, Bitmap dropBitmap, Bitmap deadBitmap, int y) {
    tick = 0;
    spare = 0;
    // Starts at 574, just past the 569-pixel design width.
    x = 574;
    this.yScaled = y * 10;
    this.frameWidth = 50;
    this.frameHeight = 66;
    // The frame advances once every three updates.
    this.ticksPerFrame = 3;
    mode = 1;
    frame = 1;
    this.walkBitmap = walkBitmap;
    this.dropBitmap = dropBitmap;
    this.deadBitmap = deadBitmap;
    this.speed = GameModel.rowOffset - 1;
    this.finished = 0;
  }

  /**
   * The loaded flag makes repeat calls no-ops. Each source cell is 50×66 at x = i*50. The target
   * size comes from Screen's scale, so Screen.setScreenSize must already have set a nonzero size,
   * because Bitmap.createBitmap rejects zero dimensions.
   */
  public static void loadFrames() {
    if (loaded) return;

    Paint paint = new Paint();
    paint.setFilterBitmap(true);
    Canvas scaleCanvas = new Canvas();

    int walkFrameCount = 9;
    walkFrames = new Bitmap[walkFrameCount];
    for (int i = 0; i < walkFrameCount; i++) {
      Bitmap dstBitmap = Bitmap.createBitmap((int) (Screen.getScaleX() * 50.0F),
          (int) (Screen.getScaleY() * 66.0F), Bitmap.Config.ARGB_8888);
      scaleCanvas.setBitmap(dstBitmap);
      Rect src = new Rect(i * 50, 0, (i + 1) * 50, 66);
      Rect des = new Rect(0, 0, (int) (Screen.getScaleX() * 50.0F), (int) (Screen.getScaleY() * 66.0F));
      scaleCanvas.drawBitmap(SLDemoApplication.enemyImage, src, des, paint);
      walkFrames[i] = dstBitmap;
    }

    // Frees the walk sheet once all nine frames are copied out of it.
    if (SLDemoApplication.enemyImage != null && !SLDemoApplication.enemyImage.isRecycled()) {
      SLDemoApplication.enemyImage.recycle();
      SLDemoApplication.enemyImage = null;
    }

    int deadFrameCount = 3;
    deadFrames = new Bitmap[deadFrameCount];
    for (int i = 0; i < deadFrameCount; i++) {
      Bitmap dstBitmap = Bitmap.createBitmap((int) (Screen.getScaleX() * 50.0F),
          (int) (Screen.getScaleY() * 66.0F), Bitmap.Config.ARGB_8888);
      scaleCanvas.setBitmap(dstBitmap);
      Rect src = new Rect(i * 50, 0, (i + 1) * 50, 66);
      Rect des = new Rect(0, 0, (int) (Screen.getScaleX() * 50.0F), (int) (Screen.getScaleY() * 66.0F));
      scaleCanvas.drawBitmap(SLDemoApplication.enemyDeadImage, src, des, paint);
      deadFrames[i]=dstBitmap;
    }

    if (SLDemoApplication.enemyDeadImage != null && !SLDemoApplication.enemyDeadImage.isRecycled()) {
      SLDemoApplication.enemyDeadImage.recycle();
      SLDemoApplication.enemyDeadImage = null;
    }

    Bitmap dropBitmap = Bitmap.createBitmap((int) (Screen.getScaleX() * 50.0F),
        (int) (Screen.getScaleY() * 66.0F), Bitmap.Config.ARGB_8888);
    scaleCanvas.setBitmap(dropBitmap);
    Rect src = new Rect(0, 0, 50, 66);
    Rect des = new Rect(0, 0, (int) (Screen.getScaleX() * 50.0F), (int) (Screen.getScaleY() * 66.0F));
    scaleCanvas.drawBitmap(SLDemoApplication.enemyDropImage, src, des, paint);
    dropFrame = dropBitmap;

    if (SLDemoApplication.enemyDropImage != null && !SLDemoApplication.enemyDropImage.isRecycled()) {
      SLDemoApplication.enemyDropImage.recycle();
      SLDemoApplication.enemyDropImage = null;
    }

    // Set only after all three groups are built.
    loaded = true;
  }

  public static void releaseFrames() {
    // Nothing is recycled unless loadFrames() has run.
    if (!loaded) return;

    for (int i = 0; i < 9; i++) {
      if (walkFrames[i] != null && !walkFrames[i].isRecycled()) {
        walkFrames[i].recycle();
        walkFrames[i] = null;
      }
    }
    for (int i = 0; i < 3; i++) {
      if (deadFrames[i] != null && !deadFrames[i].isRecycled()) {
        deadFrames[i].recycle();
        deadFrames[i] = null;
      }
    }
    if (dropFrame != null && !dropFrame.isRecycled()) {
      dropFrame.recycle();
      dropFrame = null;
    }
    // Clearing the flag lets loadFrames() build the frames again.
    loaded = false;
  }

  /**
   * Modes 2 and 3 reset tick and start at frame 0, so their first visible cell appears after three
   * updates. Mode 1 keeps its tick count, and mode 4 only stores the mode.
   */
  public final void setMode(int mode) {
    this.mode = mode;
    if (mode == 1) {
      frame = 1;
    } else if (mode == 2) {
      tick = 0;
      frame = 0;
    } else if (mode == 3) {
      tick = 0;
      frame = 0;
    }
  }

  @Override
  public final void draw(Canvas c) {
    int actualFrame = frame - 1;
    // Frame 0 is the hidden state used at the start of a drop or hit and in mode 4.
    if (actualFrame < 0) return;

    if (mode == 1) {
      Rect src = new Rect(0, 0, 50, 66);
      Rect des = new Rect(x, yScaled / 10, getRight(), getBottom());
      drawRectPaint(c, walkFrames[actualFrame], src, des, null);
    } else if (mode == 2) {
      Rect src = new Rect(0, 0, 50, 66);
      Rect des = new Rect(x, yScaled / 10, getRight(), getBottom());
      drawRectPaint(c, dropFrame, src, des, null);
    } else if (mode == 3) {
      Rect src = new Rect(0, 0, 50, 66);
      Rect des = new Rect(x, yScaled / 10, getRight(), getBottom());
      drawRectPaint(c, deadFrames[actualFrame], src, des, null);
    }
  }

  @Override
  public final void shiftX(int dx) {
    x += dx;
  }

  public final int getFinished() {
    return this.finished;
  }

  public final void finish() {
    this.finished = 1;
  }

  @Override
  public final int getLeft() {
    return x;
  }
  @Override
  public final int getRight() {
    return x + frameWidth;
  }

  @Override
  public final int getTop() {
    return yScaled / 10;
  }

  @Override
  public final int getBottom() {
    return yScaled / 10 + frameHeight;
  }

  @Override
  public final void update() {
    // From level 4 onward, the walk drifts one pixel per tick further in the negative x direction
    // than at earlier levels.
    if (mode == 1) {
      if (GameModel.level < 4) {
        shiftX(GameModel.rowOffset - 1);
      } else {
        shiftX(GameModel.rowOffset - 2);
      }
    } else if (mode == 2) {
      shiftX(GameModel.rowOffset);
      // 25 tenths is 2.5 px per tick.
      yScaled += 25;
    } else if (mode == 3) {
      if (frame != 2) {
        // A hit pushes the enemy 15 px per tick except while frame 2 shows.
        shiftX(15);
      }
    }
    tick++;
    if (tick == ticksPerFrame) {
      tick = 0;
      if (mode == 1) {
        if (frame == 1) frame = 2;
        else if (frame == 2) frame = 3;
        else if (frame == 3) frame = 4;
        else if (frame == 4) frame = 5;
        else if (frame == 5) frame = 6;
        else frame = 1;
      } else if (mode == 2) {
        // A drop advances frame 0 through 11, one step every 3 ticks, and turns to mode 4 on the
        // 12th step. That takes 36 updates, a fall of 36 × 2.5 = 90 px.
        frame++;
        if (frame > 11) {
          frame = 0;
          mode = 4;
        }
      } else if (mode == 3) {
        // A hit shows dead frames 1 to 3 for 3 ticks each, after 3 hidden ticks at frame 0. On the
        // fourth step it plays effect 17 and goes to mode 4.
        frame++;
        if (frame > 3) {
          frame = 0;
          SLDemoApplication.engine.playEffect(17);
          mode = 4;
        }
      } else if (mode == 4) {
        // Mode 4 holds frame 0, so draw() keeps skipping the enemy.
        frame = 0;
      }
    }
  }

  public final int getMode() {
    return mode;
  }
}
