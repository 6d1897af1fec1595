/*
 * Draws a game's heads-up panel: a pause icon, two toggle buttons, a five-digit score on a badge
 * and a power bar whose fill follows the game model. loadAssets builds two scaled bitmaps once and
 * stores them in static fields that every instance shares. draw shows the pause icon only after
 * loadAssets has run, and releaseAssets frees both bitmaps. Each slot from 1 to 5 has a fixed
 * rectangle given by the getSlot methods, and activateSlot and deactivateSlot choose which button
 * frame draw cuts out. startAnimation, tick and isComplete run a delayed counter.
 */
package com.obvelin.game.fight2.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.obvelin.game.fight2.SLDemoApplication;

public final class ControlPanel extends Sprite {
    /**
     * Shared by all instances; built at screen scale by loadAssets and read on every draw.
     */
    private static Bitmap iconBitmap;
    private static Bitmap barBitmap;
    /**
     * Guards loadAssets and releaseAssets so each does its work once until the other runs.
     */
    private static boolean assetsLoaded = false;
    private int frameCount = 0;
    private boolean started = false;
    /**
     * Ticks before tick starts counting up; 0 until startAnimation sets 90.
     */
    private int delayFrames = 0;
    private Bitmap leftIcon;
    private Bitmap rightIcon;
    private Bitmap pauseSheet;
    private Bitmap badgeSheet;
    private Bitmap digitSheet;
    private Bitmap powerBarSheet;
    /**
     * Slot 1 position, also used by getSlotX and getSlotY for unknown slot numbers.
     */
    private int baseX;
    private int baseY;
    private int slot2X;
    private int slot2Y;
    private int slot3X;
    private int slot3Y;
    private int slot4X;
    private int slot4Y;
    private int offset;
    private int score;
    private GameModel progress;
    /**
     * 1 means idle and 2 means active; slotState turns these into sheet columns for slots 1 and 2.
     */
    private int slot1State;
    private int slot2State;
    private int slot3State;
    private int slot5X;
    private int slot5Y;

    public ControlPanel(Bitmap leftIcon, Bitmap rightIcon, Bitmap pauseSheet, Bitmap digitSheet, Bitmap badgeSheet, Bitmap powerBarSheet,
                        int baseX, int slot3X, GameModel gameModel) {
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.pauseSheet = pauseSheet;
        this.digitSheet = digitSheet;
        this.badgeSheet = badgeSheet;
        this.powerBarSheet = powerBarSheet;
        this.baseX = baseX;
        // Only slot 1's x and slot 3's x come from the caller; the other slot positions are fixed
        // panel coordinates.
        baseY = 250;
        slot2X = 469;
        slot2Y = 250;
        this.slot3X = slot3X;
        slot3Y = 5;
        slot4X = 438;
        slot4Y = 5;
        offset = 0;
        score = 0;
        progress = gameModel;
        slot1State = 1;
        slot2State = 1;
        slot3State = 1;
        slot5X = 194;
        slot5Y = 120;
    }

    public static void loadAssets() {
        if (!assetsLoaded) {
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            Canvas canvas = new Canvas();
            // Redraws the 30x30 pause image into a bitmap enlarged by the screen scale; for
            // example, scale 1.5 gives 45x45, and draw places it at slot 3 at that size.
            Bitmap bitmap = Bitmap.createBitmap((int) (Screen
                    .getScaleX() * 30F), (int) (Screen.getScaleY() * 30F),
                    android.graphics.Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
            Rect source = new Rect(0, 0, 30, 30);
            Rect target = new Rect(0, 0, (int) (Screen.getScaleX() * 30F),
                    (int) (Screen.getScaleY() * 30F));
            canvas.drawBitmap(SLDemoApplication.pauseButtonImage, source,
                    target, paint);
            iconBitmap = bitmap;
            // Once copied, the source image is recycled and its reference cleared to free its
            // memory.
            if (SLDemoApplication.pauseButtonImage != null
                    && !SLDemoApplication.pauseButtonImage.isRecycled()) {
                SLDemoApplication.pauseButtonImage.recycle();
                SLDemoApplication.pauseButtonImage = null;
            }
            // Same scaling for the 303x36 power bar sheet, whose frame is at x 0 to 170 and whose
            // fill is at x 171 to 303, as draw reads them.
            bitmap = Bitmap.createBitmap((int) (Screen.getScaleX() * 303F),
                    (int) (Screen.getScaleY() * 36F),
                    android.graphics.Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
            source = new Rect(0, 0, 303, 36);
            target = new Rect(0, 0, (int) (Screen.getScaleX() * 303F),
                    (int) (Screen.getScaleY() * 36F));
            canvas.drawBitmap(SLDemoApplication.powerBarImage, source,
                    target, paint);
            barBitmap = bitmap;
            if (SLDemoApplication.powerBarImage != null
                    && !SLDemoApplication.powerBarImage.isRecycled()) {
                SLDemoApplication.powerBarImage.recycle();
                SLDemoApplication.powerBarImage = null;
            }
            assetsLoaded = true;
        }
    }

    public static void releaseAssets() {
        if (assetsLoaded) {
            if (iconBitmap != null && !iconBitmap.isRecycled()) {
                iconBitmap.recycle();
                iconBitmap = null;
            }
            if (barBitmap != null && !barBitmap.isRecycled()) {
                barBitmap.recycle();
                barBitmap = null;
            }
            // Clearing the flag lets a later loadAssets call rebuild the static bitmaps.
            assetsLoaded = false;
        }
    }


    /**
     * Maps a slot to the 1-based column of its sheet: slots 1 and 2 give 1 when idle and 2 when
     * active, slots 3 and 4 always give 1, and any other slot gives 0.
     */
    private int slotState(int slot) {
        int column;
        if (slot == 1)
            if (slot1State == 1)
                column = 1;
            else
                column = 2;
        else if (slot == 2)
            if (slot2State == 1)
                column = 1;
            else
                column = 2;
        else if (slot == 3 || slot == 4)
            column = 1;
        else
            column = 0;
        return column;
    }

    public final void setScore(int score) {
        this.score = score;
    }

    @Override
    public final void update() {
    }

    @Override
    public final void draw(Canvas canvas) {
        // The pause icon takes the scaled bitmap's own size rather than slot 3's 30x30 box, and is
        // skipped while loadAssets has not run.
        Bitmap bitmap = iconBitmap;
        int i = getSlotX(3);
        int j = getSlotY(3);
        if (canvas != null && bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            canvas.drawBitmap(bitmap, null, new Rect(i, j, i + width, j + height), null);
        }
        i = slotState(1);
        // Column 1 selects source x 0 to 60 and column 2 selects 60 to 120.
        i = (i - 1) * 60;
        Rect rect1 = new Rect(i, 0, i + 60, 60);
        Rect rect2 = new Rect(getSlotX(1), getSlotY(1), getSlotRight(1),
                getSlotBottom(1));
        Sprite.drawRect(canvas, leftIcon, rect1, rect2);
        i = slotState(2);
        int l = (i - 1) * 60;
        rect1.set(l, 0, l + 60, 60);
        rect2.set(getSlotX(2), getSlotY(2), getSlotRight(2),
                getSlotBottom(2));
        Sprite.drawRect(canvas, rightIcon, rect1, rect2);
        int j1 = slotState(4);
        // slotState(4) is always 1, so the badge always uses the sheet's first 130x40 frame.
        i = (j1 - 1) * 130;
        rect1.set(i, 0, i + 130, 40);
        rect2.set(getSlotX(4), getSlotY(4), getSlotRight(4),
                getSlotBottom(4));
        Sprite.drawRect(canvas, badgeSheet, rect1, rect2);
        // five-digit score, each digit cut from the digit sheet
        String digits = String.format("%05d", score);
        // Expects a score from 0 to 99999: a larger score formats to more digits and only the
        // first five are drawn, and a negative one puts a '-' first, which parseInt rejects with
        // NumberFormatException.
        int digit = 0;
        while (digit < 5) {
            int nextDigit = digit + 1;
            l = Integer.parseInt(digits.substring(digit, nextDigit));
            // Digit d is the 30x30 cell at x d*30, and each digit sits 19 pixels right of the
            // previous one in a 19x25 box; for example, score 42 draws its '4' (index 3) from
            // source x 120 to 150 into x 499 to 518.
            j1 = l * 30;
            rect1.set(j1, 0, j1 + 30, 30);
            l = getSlotX(4) + digit * 19 + 4;
            i = getSlotY(4) + 3;
            rect2.set(l, i, nextDigit * 19 + getSlotX(4) + 4, i + 25);
            Sprite.drawRect(canvas, digitSheet, rect1, rect2);
            digit = nextDigit;
        }
        // The frame part (source x 0 to 170) is stretched to x 120 to 290 at the top of the
        // canvas.
        Rect rect3 = new Rect(0, 0, 170, 36);
        rect1 = new Rect(120, 0, 390 - 100, 36);
        Sprite.drawRectPaint(canvas, barBitmap, rect3, rect1, null);
        // The fill part (source x 171 to 303) is squeezed into a strip from x 149 whose width is
        // 140 times the model's fill ratio; ratio 0.5 gives 70 pixels (x 149 to 218), and ratio 0
        // gives an empty rectangle.
        int fillWidth = (int) (140F * progress.getFillRatio());
        rect3.set(171, 0, 303, 36);
        rect1.set(149, 0, fillWidth + 148, 36);
        Sprite.drawRectPaint(canvas, barBitmap, rect3, rect1, null);
    }

    public final int getSlotX(int slot) {
        return slot == 1 ? baseX : slot == 2 ? slot2X : slot == 3 ? slot3X : slot == 4 ? slot4X : slot == 5 ? slot5X : baseX;
    }


    /**
     * Sets the 90-tick delay and restarts the count shared by tick and isComplete.
     */
    public final void startAnimation() {
        started = true;
        frameCount = 0;
        delayFrames = 90;
    }

    // 0 until the delay has passed, then grows by 7 every 3 frames
    public final int tick() {
        // Each call advances the count; after startAnimation, tick 90 returns 7 and tick 93
        // returns 14.
        frameCount++;
        if (frameCount < delayFrames)
            return 0;
        else
            return ((frameCount - delayFrames) / 3 + 1) * 7;
    }

    public final int getSlotY(int slot) {
        return slot == 1 ? baseY : slot == 2 ? slot2Y : slot == 3 ? slot3Y : slot == 4 ? slot4Y : slot == 5 ? slot5Y : baseY;
    }

    /**
     * Slots 1 and 2 are 60x60, slot 3 is 30x30, slot 4 is 130x40 and slot 5 is 180x40; unknown
     * slots get slot 1's 60-pixel width but a 40-pixel height from getSlotBottom.
     */
    public final int getSlotRight(int slot) {
        if (slot == 1)
            return baseX + 60;
        if (slot == 2)
            return slot2X + 60;
        if (slot == 3) {
            return slot3X + 30;
        } else {
            return slot == 4 ? slot4X + 130 : slot == 5 ? slot5X + 180 : baseX + 60;
        }
    }

    public final int getSlotBottom(int slot) {
        return slot == 1 ? baseY + 60 : slot == 2 ? slot2Y + 60 : slot == 3 ? slot3Y + 30 : slot == 4 ? slot4Y + 40 : slot == 5 ? slot5Y + 40 : baseY + 40;
    }

    /**
     * Slots 1 and 2 act as a pair: activating one returns the other to idle, so at most one shows
     * its active frame.
     */
    public final void activateSlot(int slot) {
        if (slot == 1) {
            slot1State = 2;
            slot2State = 1;
        } else if (slot == 2) {
            slot2State = 2;
            slot1State = 1;
        } else if (slot == 3)
            slot3State = 2;
    }

    public final void deactivateSlot(int slot) {
        if (slot == 1)
            slot1State = 1;
        else if (slot == 2)
            slot2State = 1;
        else if (slot == 3)
            slot3State = 1;
    }

    public final boolean isStarted() {
        return started;
    }

    /**
     * Calls tick, so each check also advances the count; with the 90-tick delay it first returns
     * true on the 396th tick, when ((396-90)/3+1)*7 = 721.
     */
    public final boolean isComplete() {
        return tick() >= 719;
    }
}
