/*
 * Animates the player figure as a state machine. setState picks a state and resets the frame
 * counters, size, position and delays. update advances the frame on a tick counter for each state
 * and moves on to the next state when an animation ends. draw picks a frame bitmap from the static
 * arrays by state and frame, so loadBitmaps must run before drawing. The class also changes the
 * shared GameModel.rowOffset, speeding up the scroll in states 4 and 9 and restoring it later, and
 * it calls SLDemoApplication.engine, the injected SoundEngine and GameModel.endRun.
 */
package com.obvelin.game.fight2.effects;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.obvelin.game.fight2.SLDemoApplication;

/**
 * Runner sprite driven by a state number: 0 idle, 1 run, 2 jump, 3 hit, 5 fire, 4/8/11 special
 * attack, 9/10/12 skill, 6 dead.
 */
public final class RoleSprite extends Sprite {
  private static boolean assetsLoaded = false;
  /**
   * All instances share the static frame arrays, which are sized 8, 8, 3, 10 and 7; releaseBitmaps
   * walks exactly these counts.
   */
  private static Bitmap[] dartFrames;
  private static Bitmap[] runFrames;
  private static Bitmap[] fireFrames;
  private static Bitmap[] jumpFrames;
  private static Bitmap dropFrame;
  private static Bitmap[] flyFrames;
  private Bitmap fireSheet;
  private Bitmap flySheet;
  private int frame;
  private int[] frameDelays;
  private int frameTick;
  private int height;
  private Bitmap dartSheet;
  private int idleDelay;
  private Bitmap jumpSheet;
  private Bitmap dropSheet;
  private int left;
  private Bitmap runSheet;
  private int width;
  private int attackDelay;
  private int skillDelay;
  private SoundEngine soundEngine;
  private int state;
  private Background background;
  private GameModel sceneCallback;
  private int top;
  private int walkDelay;
  private int health = 3;
  /**
   * Grows by the negated scroll on every non-idle update; getScrollSteps divides it by 20.
   */
  private int scrollOffset = 0;
  private int spawnCount = 0;
  private int pendingCount = 0;
  /**
   * Ground reference: the run pose sits at baseY - 38 and a jump starts at baseY - 103, so the
   * default of 170 gives tops of 132 and 67.
   */
  private int baseY = 170;
  private boolean slowMode = false;
  private int hitPause = 0;
  private int baseDelay = 1;
  private int prevState = 0;
  private int stepDelay;
  private int fireDelay;
  private int timer = 0;
  /**
   * Counts ticks toward the special attack; tick starts state 4 at 12, and damage halves the count
   * while it is below 12.
   */
  private int combo = 0;

  public RoleSprite(Bitmap jumpSheet, Bitmap runSheet, Bitmap dropSheet, Bitmap fireSheet,
      Bitmap dartSheet, Bitmap flySheet, GameModel sceneCallback) {
    this.jumpSheet = jumpSheet;
    this.runSheet = runSheet;
    this.dropSheet = dropSheet;
    this.fireSheet = fireSheet;
    this.dartSheet = dartSheet;
    this.flySheet = flySheet;
    this.left = 50;
    this.top = 104;
    this.width = 50;
    this.height = 66;
    this.walkDelay = 6;
    this.idleDelay = 6;
    this.stepDelay = 3;
    this.fireDelay = 5;
    this.attackDelay = 6;
    this.skillDelay = 6;
    this.state = 0;
    this.frame = 1;
    // Per-frame waits for the slow jump, indexed by frame; the fast jump only reads element 0.
    this.frameDelays = new int[]{4, 4, 5, 5, 5, 6, 6, 5, 3, 3};
    this.timer = 0;
    this.sceneCallback = sceneCallback;
  }

  /**
   * Recycles every frame and nulls its slot, then lowers assetsLoaded so that the next loadBitmaps
   * call builds new arrays.
   */
  public static void releaseBitmaps() {
    if (assetsLoaded) {
      int index;
      for (index = 0; index < 8; ++index) {
        if (dartFrames[index] != null && !dartFrames[index].isRecycled()) {
          dartFrames[index].recycle();
          dartFrames[index] = null;
        }
      }

      for (index = 0; index < 8; ++index) {
        if (runFrames[index] != null && !runFrames[index].isRecycled()) {
          runFrames[index].recycle();
          runFrames[index] = null;
        }
      }

      for (index = 0; index < 3; ++index) {
        if (fireFrames[index] != null && !fireFrames[index].isRecycled()) {
          fireFrames[index].recycle();
          fireFrames[index] = null;
        }
      }

      for (index = 0; index < 10; ++index) {
        if (jumpFrames[index] != null && !jumpFrames[index].isRecycled()) {
          jumpFrames[index].recycle();
          jumpFrames[index] = null;
        }
      }

      if (dropFrame != null && !dropFrame.isRecycled()) {
        dropFrame.recycle();
        dropFrame = null;
      }

      for (index = 0; index < 7; ++index) {
        if (flyFrames[index] != null && !flyFrames[index].isRecycled()) {
          flyFrames[index].recycle();
          flyFrames[index] = null;
        }
      }

      assetsLoaded = false;
    }
  }

  /**
   * Cuts each sheet into fixed-size frames scaled to the screen, so drawRectPaint can draw them
   * with base-unit source rectangles. Run frames come from the runnerSheet argument and all others
   * from SLDemoApplication; the source sheets are not recycled here.
   */
  public static void loadBitmaps(Bitmap runnerSheet) {
    if (!assetsLoaded) {
      Paint paint = new Paint();
      paint.setFilterBitmap(true);
      Canvas canvas = new Canvas();
      dartFrames = new Bitmap[8];

      int index;
      for (index = 0; index < 8; ++index) {
        Bitmap dartBitmap = Bitmap
            .createBitmap((int) (70.0F * Screen.getScaleX()), (int) (70.0F * Screen.getScaleY()),
                Config.ARGB_8888);
        canvas.setBitmap(dartBitmap);
        // The frame index times 70 selects a column: index 3 takes x 210 to 280 of the
        // 70-pixel-high strip.
        canvas.drawBitmap(SLDemoApplication.dartImage, new Rect(index * 70, 0, (index + 1) * 70, 70),
            new Rect(0, 0, (int) (70.0F * Screen.getScaleX()), (int) (70.0F * Screen.getScaleY())),
            paint);
        dartFrames[index] = dartBitmap;
      }

      runFrames = new Bitmap[8];

      for (index = 0; index < 8; ++index) {
        Bitmap runBitmap = Bitmap
            .createBitmap((int) (50.0F * Screen.getScaleX()), (int) (66.0F * Screen.getScaleY()),
                Config.ARGB_8888);
        canvas.setBitmap(runBitmap);
        canvas.drawBitmap(runnerSheet, new Rect(index * 50, 0, (index + 1) * 50, 66),
            new Rect(0, 0, (int) (50.0F * Screen.getScaleX()), (int) (66.0F * Screen.getScaleY())),
            paint);
        runFrames[index] = runBitmap;
      }

      assetsLoaded = true;
      fireFrames = new Bitmap[3];

      for (index = 0; index < 3; ++index) {
        Bitmap fireBitmap = Bitmap
            .createBitmap((int) (50.0F * Screen.getScaleX()), (int) (66.0F * Screen.getScaleY()),
                Config.ARGB_8888);
        canvas.setBitmap(fireBitmap);
        canvas.drawBitmap(SLDemoApplication.fireImage, new Rect(index * 50, 0, (index + 1) * 50, 66),
            new Rect(0, 0, (int) (50.0F * Screen.getScaleX()), (int) (66.0F * Screen.getScaleY())),
            paint);
        fireFrames[index] = fireBitmap;
      }

      jumpFrames = new Bitmap[10];

      for (index = 0; index < 10; ++index) {
        Bitmap jumpBitmap = Bitmap
            .createBitmap((int) (Screen.getScaleX() * 50.0F), (int) (Screen.getScaleY() * 66.0F),
                Config.ARGB_8888);
        canvas.setBitmap(jumpBitmap);
        canvas.drawBitmap(SLDemoApplication.jumpImage, new Rect(index * 50, 0, (index + 1) * 50, 66),
            new Rect(0, 0, (int) (Screen.getScaleX() * 50.0F), (int) (Screen.getScaleY() * 66.0F)),
            paint);
        jumpFrames[index] = jumpBitmap;
      }

      // The drop pose is a single frame, drawn on every step of the hit fall.
      Bitmap dropBitmap = Bitmap
          .createBitmap((int) (Screen.getScaleX() * 50.0F), (int) (Screen.getScaleY() * 66.0F),
              Config.ARGB_8888);
      canvas.setBitmap(dropBitmap);
      canvas.drawBitmap(SLDemoApplication.dropImage, new Rect(0, 0, 50, 66),
          new Rect(0, 0, (int) (Screen.getScaleX() * 50.0F), (int) (Screen.getScaleY() * 66.0F)),
          paint);
      dropFrame = dropBitmap;
      flyFrames = new Bitmap[7];

      for (index = 0; index < 7; ++index) {
        Bitmap flyBitmap = Bitmap
            .createBitmap((int) (70.0F * Screen.getScaleX()), (int) (70.0F * Screen.getScaleY()),
                Config.ARGB_8888);
        canvas.setBitmap(flyBitmap);
        canvas.drawBitmap(SLDemoApplication.flyImage, new Rect(index * 70, 0, (index + 1) * 70, 70),
            new Rect(0, 0, (int) (70.0F * Screen.getScaleX()), (int) (70.0F * Screen.getScaleY())),
            paint);
        flyFrames[index] = flyBitmap;
      }
    }

  }

  // Alpha of the given afterimage in the motion trail; the last one is nearly opaque.
  private static int ghostAlpha(int ghost) {
    int alpha = 225;
    switch (ghost) {
      case 0:
        alpha = 5;
        break;
      case 1:
        alpha = 10;
        break;
      case 2:
        alpha = 20;
        break;
      case 3:
        alpha = 30;
        break;
      default:
        break;
    }

    return alpha;
  }

  /**
   * Adds amount (negative for damage) and returns the stored health. Damage halves a combo below
   * 12, so 7 becomes 3. Reaching exactly 0 starts state 3; going below 0 clamps health to 0 and
   * starts state 6, which ends the run through GameModel.
   */
  public final int addHealth(int amount) {
    this.health += amount;
    int newHealth = this.health;
    if (amount < 0) {
      if (this.combo < 12) {
        this.combo /= 2;
      }

    }
    // Example: health 1 and amount -1 gives 0 and state 3; a further -1 gives -1, which is stored
    // as 0, and state 6.
    if (newHealth == 0) {
      this.setState(3);
    } else if (newHealth < 0) {
      this.health = 0;
      this.setState(6);
    }

    return this.health;
  }

  @Override
  public final void draw(Canvas canvas) {
    int ghost;
    Paint ghostPaint;
    // State 0 draws nothing; every other state uses frame - 1 as the array index, so frame counts
    // from 1.
    if (this.state != 0) {
      int frameIndex = this.frame - 1;
      int currentState = this.state;
      if (currentState == 1) {
        Rect source = new Rect(0, 0, 50, 66);
        Rect target = new Rect(this.left, this.baseY - 66 + 28, this.getRight(), this.getBottom());
        // Draw an afterimage trail while the scene scrolls fast
        if (-4 > GameModel.rowOffset) {
          ghostPaint = new Paint();
          ghostPaint.setColor(Color.BLACK);

          // Five copies step from 24 units behind the role to 8 ahead, with alphas 5, 10, 20, 30
          // and 225. The copy at the true position is faint and the brightest one sits 8 units
          // ahead.
          for (ghost = 0; ghost < 5; ++ghost) {
            ghostPaint.setAlpha(ghostAlpha(ghost));
            Rect ghostTarget = new Rect(this.left - (3 - ghost) * 8, this.baseY - 66 + 28,
                this.getRight() - (3 - ghost) * 8, this.getBottom());
            drawRectPaint(canvas, runFrames[frameIndex], source, ghostTarget, ghostPaint);
          }
        } else {
          drawRectPaint(canvas, runFrames[frameIndex], source, target, null);
        }
      } else if (currentState == 2) {
        Rect source = new Rect(0, 0, 50, 66);
        Rect target = new Rect(this.left, this.top, this.getRight(), this.getBottom());
        if (-4 > GameModel.rowOffset) {
          ghostPaint = new Paint();
          ghostPaint.setColor(Color.BLACK);

          for (ghost = 0; ghost < 5; ++ghost) {
            ghostPaint.setAlpha(ghostAlpha(ghost));
            Rect ghostTarget = new Rect(this.left - (3 - ghost) * 8, this.top,
                this.getRight() - (3 - ghost) * 8, this.getBottom());
            // Jump frames are indexed by frame-2, so frame 1 draws nothing.
            if (frameIndex - 1 >= 0) {
              drawRectPaint(canvas, jumpFrames[frameIndex - 1], source, ghostTarget, ghostPaint);
            }
          }
        } else if (frameIndex - 1 >= 0) {
          drawRectPaint(canvas, jumpFrames[frameIndex - 1], source, target, null);
        }
      } else if (currentState == 3) {
        // Only frames 1 to 11 are drawn. Each step moves the drop image stepDelay * rowOffset
        // units sideways and 20 down, so with rowOffset -4, frame 6 is shifted 60 left and 100
        // down.
        if (frameIndex < 11) {
          Rect source = new Rect(0, 0, 50, 66);
          drawRectPaint(canvas, dropFrame, source,
              new Rect(this.left + this.stepDelay * GameModel.rowOffset * frameIndex,
                  this.top + 20 * frameIndex,
                  this.getRight() + this.stepDelay * GameModel.rowOffset * frameIndex,
                  this.getBottom() + 20 * frameIndex), null);
        }
      } else if (currentState == 5) {
        Rect source = new Rect(0, 0, 50, 66);
        Rect target = new Rect(this.left, this.top, this.getRight(), this.getBottom());
        if (-4 > GameModel.rowOffset) {
          ghostPaint = new Paint();
          ghostPaint.setColor(Color.BLACK);

          for (ghost = 0; ghost < 5; ++ghost) {
            ghostPaint.setAlpha(ghostAlpha(ghost));
            Rect ghostTarget = new Rect(this.left - (3 - ghost) * 8, this.top,
                this.getRight() - (3 - ghost) * 8, this.getBottom());
            // fireFrames has 3 entries, and update leaves state 5 as soon as frame passes 3, so
            // the index stays between 0 and 2.
            drawRectPaint(canvas, fireFrames[frameIndex], source, ghostTarget, ghostPaint);
          }
        } else {
          drawRectPaint(canvas, fireFrames[frameIndex], source, target, null);
        }
      } else if (currentState == 4 || currentState == 8 || currentState == 11) {
        Paint effectPaint = new Paint();
        effectPaint.setColor(Color.BLACK);
        int sourceX = 0;
        // For states 4 and 8 the first three frames give x 0, 70 and 140. After that, x alternates
        // between 210 and 280 by the parity of frameIndex - 3, so frame 4 gives 210 and frame 5
        // gives 280.
        if (currentState == 4 || currentState == 8) {
          if (frameIndex < 3) {
            sourceX = 70 * frameIndex;
          } else {
            frameIndex -= 3;
            sourceX = frameIndex % 2 == 0 ? 210 : 280;
          }
        } else if (currentState == 11) {
          // State 11 starts at frame 6 and ends after frame 8, so it uses dart frames 5 to 7.
          sourceX = 70 * frameIndex;
        }

        Log.v("Role", "Draw():- set  x= " + sourceX);
        Rect source = new Rect(0, 0, 70, 70);
        Rect target = new Rect(0, 0, 0, 0);

        // These attack states draw the five-copy trail whatever the scroll speed; sourceX / 70
        // turns the column offset back into an array index.
        for (ghost = 0; ghost < 5; ++ghost) {
          effectPaint.setAlpha(ghostAlpha(ghost));
          target.left = this.left - (3 - ghost) * 8;
          target.top = this.top;
          target.right = this.getRight() - (3 - ghost) * 8;
          target.bottom = this.getBottom();
          drawRectPaint(canvas, dartFrames[sourceX / 70], source, target, effectPaint);
        }
      } else if (currentState == 9 || currentState == 10 || currentState == 12) {
        Paint skillPaint = new Paint();
        skillPaint.setColor(Color.BLACK);
        int sourceX = 0;
        // States 9 and 10 hold at index 3 from frame 4 on; state 12 starts at frame 5 and leaves
        // after frame 7, so it uses fly frames 4 to 6.
        if (currentState == 9 || currentState == 10) {
          if (frameIndex < 3) {
            sourceX = 70 * frameIndex;
          } else {
            sourceX = 210;
          }
        } else if (currentState == 12) {
          sourceX = 70 * frameIndex;
        }

        Rect source = new Rect(0, 0, 70, 70);
        Rect target = new Rect(0, 0, 0, 0);

        for (ghost = 0; ghost < 5; ++ghost) {
          skillPaint.setAlpha(ghostAlpha(ghost));
          target.left = this.left - (3 - ghost) * 8;
          target.top = this.top;
          target.right = this.getRight() - (3 - ghost) * 8;
          target.bottom = this.getBottom();
          drawRectPaint(canvas, flyFrames[sourceX / 70], source, target, skillPaint);
        }
      }

    }

  }

  public final void setSoundEngine(SoundEngine soundEngine) {
    this.soundEngine = soundEngine;
  }

  public final void setBackground(Background background) {
    this.background = background;
  }

  public final void setSlowMode(boolean slowMode) {
    this.slowMode = slowMode;
  }

  /**
   * Advances timer and combo once per call; the combo check below starts state 4 here.
   */
  public final void tick() {
    ++this.timer;
    ++this.combo;
    // Enough consecutive presses trigger the special attack
    if (this.combo >= 12) {
      this.setState(4);
      this.combo = 0;
    }

  }

  @Override
  public final void shiftX(int delta) {
    this.left += delta;
  }

  public final int getCombo() {
    return this.combo;
  }

  public final void setBaseY(int baseY) {
    this.baseY = baseY;
  }

  public final void resetTimer() {
    this.timer = 0;
  }

  /**
   * Does nothing when newState equals the current state, so repeated requests do not restart an
   * animation. Otherwise it resets frameTick and applies the setup for that state; states 11 and
   * 12 set their frame and delay first and are stored by the final else branch.
   */
  public final void setState(int newState) {
    int previous = this.state;
    if (previous != newState) {
      this.frameTick = 0;
      if (newState == 12) {
        this.frame = 5;
        this.skillDelay = 3;
        SLDemoApplication.engine.playEffect(16);
      }

      if (newState == 11) {
        this.attackDelay = 3;
        this.frame = 6;
      }

      if (newState == 9) {
        this.state = newState;
        this.width = 70;
        this.height = 70;
        this.frame = 1;
        this.top = 50;
        this.skillDelay = 6;
        this.frameTick = 0;
      }

      if (newState == 10) {
        this.state = newState;
        this.frameTick = 0;
      }

      if (newState == 8) {
        this.state = newState;
        this.frameTick = 0;
      }

      if (newState == 4) {
        this.state = newState;
        // States 4 and 9 widen the box to 70 by 70 for the effect frames; states 8, 10, 11 and 12
        // keep whatever size was set before.
        this.width = 70;
        this.height = 70;
        this.frame = 1;
        this.top = 110;
        this.attackDelay = 6;
        this.frameTick = 0;
        SLDemoApplication.engine.playEffect(14);
      }

      if (newState == 1) {
        this.state = newState;
        this.width = 50;
        this.height = 66;
        this.frame = 1;
        this.top = this.baseY - 66 + 28;
      } else if (newState == 2) {
        this.state = newState;
        this.width = 50;
        this.height = 66;
        this.frame = 1;
        this.top = this.baseY - 66 - 37;
        this.frameTick = 0;
      } else if (newState == 3) {
        this.state = newState;
        // soundEngine must be set before the role can be hit, or this throws.
        this.soundEngine.playEffect(4);
        this.width = 50;
        this.height = 66;
        this.frame = 1;
        this.frameTick = 0;
      } else if (newState == 5) {
        // Firing is only possible while running
        if (previous == 1) {
          this.state = newState;
          this.width = 50;
          this.height = 66;
          this.frame = 1;
          this.frameTick = 0;
        }
      } else if (newState == 0) {
        this.state = newState;
        this.width = 50;
        this.height = 66;
        this.frame = 1;
      } else if (newState == 6) {
        this.state = newState;
        // State 6 has no branch in draw or update, so after this the role is not drawn and only
        // its tick and scroll counters change.
        this.sceneCallback.endRun();
      } else {
        this.state = newState;
      }
    }

  }

  @Override
  public final int getLeft() {
    return this.left;
  }

  @Override
  public final int getRight() {
    return this.left + this.width;
  }

  @Override
  public final int getTop() {
    return this.top;
  }

  @Override
  public final int getBottom() {
    return this.top + this.height;
  }

  @Override
  public final void update() {
    // Idle state 0 freezes everything, including scrollOffset; other states add one tick and the
    // negated scroll, so a rowOffset of -4 adds 4 per call.
    if (this.state != 0) {
      ++this.frameTick;
      this.scrollOffset -= GameModel.rowOffset;
      int currentState = this.state;
      // Run frames 1 to 8 change every walkDelay ticks (6), and wrapping from 8 back to 1 plays a
      // sound.
      if (currentState == 1) {
        this.top = this.baseY - 66 + 28;
        if (this.frameTick >= this.walkDelay) {
          this.frameTick = 0;
          ++this.frame;
          if (this.frame > 8) {
            SLDemoApplication.engine.playEffect(13);
            this.frame = 1;
          }
        }
      } else {
        if (currentState == 2) {
          // Frames 1-4 rise, frames 5-9 fall back to the ground
          if (this.frame < 5) {
            // The slow rise waits frameDelays[frame] + 3 ticks and lifts 15 units on frames 2 to 4
            // only, 45 in all; the fast rise waits frameDelays[0] (4) ticks and lifts 5 units per
            // frame, 20 in all.
            if (this.slowMode) {
              if (this.frameTick >= this.frameDelays[this.frame] + 3) {
                this.frameTick = 0;
                ++this.frame;
                if (this.frame < 5) {
                  this.top -= 15;
                }
              }
            } else if (this.frameTick >= this.frameDelays[0]) {
              this.frameTick = 0;
              ++this.frame;
              this.top -= 5;
            }
          } else {
            if (this.frame >= 5) {
              // Keeps the frameDelays lookup inside the array, whose last index is 9.
              if (this.frame >= 10) {
                return;
              }

              if (this.slowMode) {
                if (this.frameTick >= this.frameDelays[this.frame] + 1) {
                  this.frameTick = 0;
                  ++this.frame;
                  // Each fall frame drops 10 units, 50 over frames 5 to 9; landing then snaps top
                  // back to the run height through setState(1).
                  this.top += 10;
                  if (this.frame >= 10) {
                    SLDemoApplication.engine.playEffect(12);
                    SLDemoApplication.engine.resumeMusic(SoundEngine.MUSIC_TRACKS[0]);
                    this.setState(1);
                  }
                }
              } else if (this.frameTick >= this.frameDelays[0]) {
                this.frameTick = 0;
                ++this.frame;
                this.top += 10;
                if (this.frame >= 10) {
                  SLDemoApplication.engine.playEffect(12);
                  SLDemoApplication.engine.resumeMusic(SoundEngine.MUSIC_TRACKS[0]);
                  this.setState(1);
                }
              }
            }

          }
        } else if (currentState == 5) {
          if (this.frameTick >= this.fireDelay) {
            this.frameTick = 0;
            ++this.frame;
            if (this.frame > 3) {
              this.setState(1);
            }
          }
        } else if (currentState == 3) {
          if (this.frameTick >= this.stepDelay) {
            this.frameTick = 0;
            ++this.frame;
            // After frame 11 the hit resolves. With health above 1 the role loses one point and
            // goes idle. With health 1 it drops to 0 and stays in state 3; the next pass beyond
            // frame 11 then goes below 0, which makes addHealth start state 6.
            if (this.frame > 11) {
              if (this.health > 1) {
                this.addHealth(-1);
                this.setState(0);
              } else {
                this.addHealth(-1);
              }
            }
          }
        } else if (currentState == 4) {
          if (this.frameTick >= this.attackDelay) {
            this.frameTick = 0;
            ++this.frame;
            if (this.frame % 8 == 0) {
              SLDemoApplication.engine.playEffect(14);
            }

            // Frames 8, 16 and 24 lower the shared rowOffset by 2 each, and frames 48, 56 and 64
            // raise it back, a net change of 0 if the state runs through; a sound plays on every
            // eighth frame.
            if (this.frame == 8 || this.frame == 16 || this.frame == 24) {
              GameModel.rowOffset -= 2;
            }

            if (this.frame == 64 || this.frame == 56 || this.frame == 48) {
              GameModel.rowOffset += 2;
            }

            // State 8 continues the frame count with the same sound cadence and has no exit of its
            // own here.
            if (this.frame > 64) {
              this.setState(8);
            }
          }
        } else if (currentState == 8) {
          if (this.frameTick >= this.attackDelay) {
            this.frameTick = 0;
            ++this.frame;
            if (this.frame % 8 == 0) {
              SLDemoApplication.engine.playEffect(14);
            }
          }
        } else if (currentState == 11) {
          if (this.frameTick >= this.attackDelay) {
            this.frameTick = 0;
            ++this.frame;
            if (this.frame > 8) {
              SLDemoApplication.engine.playEffect(12);
              SLDemoApplication.engine.resumeMusic(SoundEngine.MUSIC_TRACKS[0]);
              this.setState(1);
            }
          }
        } else if (currentState == 9) {
          if (this.frameTick >= this.skillDelay) {
            this.frameTick = 0;
            ++this.frame;
            // State 9 lowers rowOffset by 2 on frames 6, 12 and 18 and raises it on frames 48, 54
            // and 60, then hands over to state 10 after frame 61.
            if (this.frame == 6 || this.frame == 12 || this.frame == 18) {
              GameModel.rowOffset -= 2;
            }

            if (this.frame == 8) {
              SLDemoApplication.engine.playEffect(18);
            }

            if (this.frame == 60 || this.frame == 54 || this.frame == 48) {
              GameModel.rowOffset += 2;
            }

            if (this.frame > 61) {
              this.setState(10);
            }
          }
        } else if (currentState == 10) {
          if (this.frameTick >= this.skillDelay) {
            this.frameTick = 0;
            ++this.frame;
          }
        } else if (currentState == 12) {
          if (this.frameTick >= this.skillDelay) {
            this.frameTick = 0;
            ++this.frame;
            // With skillDelay 3 and a start at frame 5, state 12 takes three steps of 3 ticks, 9
            // updates, before returning to the run.
            if (this.frame > 7) {
              SLDemoApplication.engine.playEffect(12);
              SLDemoApplication.engine.resumeMusic(SoundEngine.MUSIC_TRACKS[0]);
              this.setState(1);
            }
          }
        }
      }
    }

  }

  /**
   * Counts whole 20-unit steps of accumulated scroll; integer division truncates, so 39 gives 1.
   */
  public final int getScrollSteps() {
    return this.scrollOffset / 20;
  }

  public final int getHealth() {
    return this.health;
  }

  public final int getState() {
    return this.state;
  }
}
