/*
 * Roadblock sprite that cuts three frames out of a shared sprite sheet, draws one of them at its
 * position, scrolls sideways on each update and reports a 60x25 collision box. loadFrames must run
 * before any draw, because draw reads the static frames array. releaseFrames recycles those
 * frames. The loaded flag makes repeated loads or releases do nothing.
 */
package com.obvelin.game.fight2.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.obvelin.game.fight2.SLDemoApplication;

public final class Roadblock extends Sprite {

    private Bitmap image;
    private int posX, posY;
    private static int moveSpeed = -4;

    /** フレーム数 */
    private static final int FRAME_COUNT = 3;
    private static Bitmap[] frames;
    private static boolean loaded = false;

    /** 枠配列の中のインデックス */
    private int frameIndex;

    /** 実行中効果が削除すべきかどうか */
    private int finished;

    /**
     * @param image
     *            画像
     * @param posX
     *            X軸座標
     * @param posY
     *            Y軸座標
     * @param moveSpeed
     *            移動速度
     */
    public Roadblock(Bitmap image, int posX, int posY, int moveSpeed,
            int frameIndex) {
        this.image = image;
        this.posX = posX;
        this.posY = posY;
        // moveSpeed is static, so each new instance overwrites the value for every Roadblock.
        Roadblock.moveSpeed = moveSpeed;
        finished = 0;
        this.frameIndex = frameIndex;
    }

    public static void loadFrames() {
        if (loaded)
            return;
        final Paint paint = new Paint();
        paint.setFilterBitmap(true);
        final Canvas canvas = new Canvas();

        frames = new Bitmap[Roadblock.FRAME_COUNT];

        for (int i = 0; i < Roadblock.FRAME_COUNT; i++) {
            // Each frame is 60x25 scaled by the screen factors. For example, a scale of 1.5 gives
            // 90x37, because 37.5 is truncated by the int cast.
            final Bitmap frame = Bitmap.createBitmap((int) (60 * Screen
                    .getScaleX()), (int) (25 * Screen.getScaleY()),
                    Bitmap.Config.ARGB_8888);
            canvas.setBitmap(frame);
            // Selects the i-th 60-pixel-wide column of the sheet, so i=2 covers x 120 to 180.
            final Rect src = new Rect(i * 60, 0, (i + 1) * 60, 25);
            final Rect dst = new Rect(0, 0, (int) (60 * Screen.getScaleX()),
                    (int) (25 * Screen.getScaleY()));
            canvas.drawBitmap(SLDemoApplication.roadblockImage, src, dst, paint);
            Roadblock.frames[i] = frame;
        }

        // イメージ削除
        if ((SLDemoApplication.roadblockImage != null)
                && !SLDemoApplication.roadblockImage.isRecycled()) {
            // The frames now hold their own pixels, so the sheet is recycled. Setting it to null
            // makes later checks skip it.
            SLDemoApplication.roadblockImage.recycle();
            SLDemoApplication.roadblockImage = null;
        }
        loaded = true;
    }

    public static void releaseFrames() {
        if (!loaded)
            return;

        // 枠イメージを削除
        for (int i = 0; i < Roadblock.FRAME_COUNT; i++) {
            if ((Roadblock.frames[i] != null)
                    && !Roadblock.frames[i].isRecycled()) {
                Roadblock.frames[i].recycle();
                Roadblock.frames[i] = null;
            }
        }
        // Clearing the flag lets a later loadFrames call run its body again.
        loaded = false;
    }

    @Override
    public final void draw(Canvas c) {
        final Rect src = new Rect(0, 0, 60, 25);
        final Rect dst = new Rect(posX, posY, posX + 60, posY + 25);
        // frameIndex must lie between 0 and 2, the range of indices in the frames array.
        Sprite.drawRectPaint(c, Roadblock.frames[frameIndex], src, dst, null);
    }

    /**
     * Returns 0 while the roadblock is active and 1 once finish has been called.
     */
    public final int isFinished() {
        return finished;
    }

    /** 自己削除 */
    public final void finish() {
        finished = 1;
    }

    // 衝突領域
    @Override
    public final int getLeft() {
        return posX;
    }

    @Override
    public final int getRight() {
        // The collision box uses the same unscaled 60x25 size as the destination rectangle in
        // draw.
        return posX + 60;
    }

    @Override
    public final int getTop() {
        return posY;
    }

    @Override
    public final int getBottom() {
        return posY + 25;
    }

    @Override
    public final void update() {
        // Every roadblock adds the same shared row offset, so all of them scroll together.
        posX += GameModel.rowOffset;
    }

}
