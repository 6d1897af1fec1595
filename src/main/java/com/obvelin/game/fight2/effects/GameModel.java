/*
 * Runs one play session of a side-scrolling runner: it owns the player, the road pieces, the
 * enemies, the roadblocks and the pickups, and advances all of them once per update() call. Each
 * frame, update() raises the difficulty whenever the scroll distance crosses a level boundary,
 * moves every object, drops anything that has left past x 0, adds more road on the right, spawns
 * new objects on that road, and then runs the collision checks. draw() paints the same lists back
 * to front and then the HUD and any overlay. handlePress() turns touches into player actions, or
 * into pause, resume and leaving the end screen, depending on state. endRun() starts a timed end
 * screen, and update() counts it down to STATE_GAME_OVER. The static level and rowOffset are reset
 * by the constructor so that each new model starts from level 1.
 */
package com.obvelin.game.fight2.effects;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.obvelin.game.fight2.SLDemoApplication;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

/**
 * Acts as a single Sprite whose update() and draw() drive every object it holds; callers only call
 * update(), draw() and the input methods.
 */
public final class GameModel extends Sprite {
    /**
     * Number of update() calls between endRun() and the automatic switch to STATE_GAME_OVER.
     */
    private static final int BONUS_DISPLAY_TIME = 780;
    /**
     * Width of every plain road segment (kind 2); the start and end caps are always 25 wide.
     */
    private static final int BRICK_WIDTH = 80;
    /**
     * Scroll steps per level: the level is scrollSteps / levelLength + 1, so 2500 steps gives
     * level 3.
     */
    private static final int LEVEL_BLOCK = 1000;
    /**
     * State flow: PLAYING and PAUSED swap through togglePause(), either one goes to
     * CONTROLS_DISPLAY through endRun(), and CONTROLS_DISPLAY ends in GAME_OVER by timer or by a
     * tap on slot 5.
     */
    public static final int STATE_CONTROLS_DISPLAY = 5;
    public static final int STATE_GAME_OVER = 3;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_PLAYING = 1;
    /**
     * Static, so it outlives a model; the constructor sets it back to 1 and update() keeps it
     * matched to scroll distance.
     */
    public static int level = 1;
    /**
     * Static lane offset handed to each new Roadblock and, times 10, to each new pickup;
     * adjustOffset() keeps it within -7 to -4.
     */
    public static int rowOffset = -4;
    private int startOffset;
    /**
     * Counts update() calls toward blockInterval; shouldSpawnBlock() resets it on every try.
     */
    private int blockTimer;
    /**
     * Roadblocks on screen; each one sits on a brick that was marked with occupy() when it was
     * placed.
     */
    private LinkedList blocks;
    /**
     * Once the block timer fires, a block is placed with a chance of 1 in blockChance.
     */
    private int blockChance;
    private int blockInterval;
    /**
     * Scroll step from which the level's health pickup may appear: the level's base distance plus
     * a random value in [0, randomRange).
     */
    private int bloodThreshold;
    private HealthPickup bloodItem;
    /**
     * Allows at most one health pickup per level; it is cleared only when the level changes.
     */
    private boolean bloodSpawned;
    /**
     * Cycles through 0 to 15 to blink the continue prompt on the end screen.
     */
    private int blinkTimer;
    private Background background;
    private ControlPanel controls;
    private LinkedList darts;
    private HealthBar hud;
    /**
     * Counts update() calls toward dartInterval, and only while dartsLeft is above 0.
     */
    private int dartTimer;
    private int dartInterval;
    /**
     * When the dart timer fires, a dart is made unless nextInt(dartChance) is 0, so 5 gives a 4 in
     * 5 chance.
     */
    private int dartChance;
    /**
     * Darts still allowed this level; it drops only when a dart is actually placed.
     */
    private int dartsLeft;
    private Paint textPaint;
    /**
     * An enemy may spawn only if the last enemy's right edge plus this value stays below x 569.
     */
    private int spacing;
    private PauseScreen pauseScreen;
    private LinkedList bricks;
    private Random random;
    private int randomRange;
    /**
     * Fewest segments in a new road piece; the count is brickBase + nextInt(roadWidth).
     */
    private int brickBase;
    /**
     * How many leading entries of gapOffsets a gap may be picked from: 2 allows 60 or 80, 3 also
     * allows 110.
     */
    private int levelLength;
    private int disRand;
    private int enemyTimer;
    private LinkedList enemies;
    /**
     * Horizontal gap widths between the end cap of one road piece and the start cap of the next.
     */
    private int[] gapOffsets;
    private int roadWidth;
    private int maxBlocks;
    private int maxEnemies;
    /**
     * An enemy spawns unless nextInt(enemyChance) is 0, so 3 gives a 2 in 3 chance and 100 gives
     * 99 in 100.
     */
    private int enemyChance;
    private int enemyInterval;

    public int state;

    public RoleSprite player;
    /**
     * Frames left on the end screen; it is nonzero only after endRun().
     */
    private int transitionTimer;

    /**
     * Sets level 1 tuning, resets the shared statics and builds the sub-objects; the background
     * must exist before player.setBackground() receives it.
     */
    public GameModel() {
        this.state = STATE_PLAYING;
        this.randomRange = LEVEL_BLOCK;
        this.bloodItem = null;
        this.bloodSpawned = false;
        this.dartChance = 5;
        this.dartsLeft = 3;
        this.maxEnemies = 6;
        this.enemyChance = 3;
        this.roadWidth = 7;
        this.disRand = 2;
        this.brickBase = 4;
        this.spacing = 40;
        this.maxBlocks = 1;
        this.blockChance = 3;
        this.levelLength = LEVEL_BLOCK;
        this.random = new Random();
        this.enemyTimer = 0;
        this.blockTimer = 0;
        this.dartTimer = 0;
        this.blinkTimer = 0;
        this.textPaint = new Paint();
        this.gapOffsets = new int[3];
        this.gapOffsets[0] = 60;
        this.gapOffsets[1] = 80;
        this.gapOffsets[2] = 110;
        // Both statics keep their values across models, so each new game has to reset them here.
        rowOffset = -4;
        this.startOffset = rowOffset - 1;
        level = 1;
        this.state = STATE_PLAYING;
        this.transitionTimer = 0;
        this.bricks = new LinkedList();
        this.enemies = new LinkedList();
        this.blocks = new LinkedList();
        this.darts = new LinkedList();
        this.background = new Background(SLDemoApplication.backgroundImage);
        this.background.startScroll();
        this.controls = new ControlPanel(SLDemoApplication.jumpButtonImage, SLDemoApplication.fireButtonImage, SLDemoApplication.pauseButtonImage, 
					SLDemoApplication.distanceImage, SLDemoApplication.runPanelImage, SLDemoApplication.powerBarImage, Screen.offsetX + 40, 
					Screen.offsetX + 10, this);
        this.player = new RoleSprite(
				SLDemoApplication.jumpImage, SLDemoApplication.runnerImage, SLDemoApplication.dropImage, 
				SLDemoApplication.fireImage, SLDemoApplication.dartImage,SLDemoApplication.flyImage, this);

        this.player.setBackground(background);
        this.hud = new HealthBar(SLDemoApplication.hurtImage, SLDemoApplication.numberImage);
        // Shows the player's starting health before the first draw.
        this.hud.setCount(player.getHealth());
        this.pauseScreen = new PauseScreen(SLDemoApplication.pauseBackgroundImage, SLDemoApplication.pauseResumeImage);
        this.enemyInterval = 50;
        this.blockInterval = 50;
        this.dartInterval = 350;
        this.player.setSoundEngine(SLDemoApplication.engine);
        this.randomRange = this.levelLength;
        // The first level's pickup threshold falls in [0, 1000) scroll steps.
        this.bloodThreshold = this.random.nextInt(this.randomRange);
    }

    // Picks the height of the next road piece, at most one step away from the current one.
    private int randomHeight(int currentHeight) {
        int newHeight = 170;
        // From 0 (no road yet) or 170, any of 150, 170 or 190 can follow; from 150 the next is 150
        // or 170; from any other height, such as 190, it is 190 or 170. The height therefore never
        // jumps straight between 150 and 190.
        if (currentHeight == 0 || currentHeight == 170) {
            switch (this.random.nextInt(3)) {
                case 0:
                    return 150;
                case 1:
                    return 170;
                case 2:
                    return 190;
                default:
                    return newHeight;
            }
        } else if (currentHeight == 150) {
            switch (this.random.nextInt(2)) {
                case 0:
                    return 150;
                default:
                    return newHeight;
            }
        } else {
            switch (this.random.nextInt(2)) {
                case 1:
                    return 190;
                default:
                    return newHeight;
            }
        }
    }

    /**
     * Affects only PLAYING and PAUSED; in any other state a call changes nothing. Resuming always
     * restarts the first music track.
     */
    private void togglePause() {
        if (this.state == STATE_PLAYING) {
            SLDemoApplication.engine.pauseMusic();
            this.state = STATE_PAUSED;
        } else if (this.state == STATE_PAUSED) {
            SLDemoApplication.engine.resumeMusic(SoundEngine.MUSIC_TRACKS[0]);
            this.state = STATE_PLAYING;
        }
    }

    /**
     * Does nothing while the player is in state 6. A block hits when it spans the horizontal
     * midpoint of the player and its top lies strictly between the player's top and bottom. For
     * example, a player from 100 to 150 has midpoint 125, and a block from 120 to 170 covers it.
     */
    private void checkBlockCollisions() {
        if (this.player.getState() != 6) {
            Iterator it = this.blocks.iterator();
            while (it.hasNext()) {
                Roadblock block = (Roadblock)it.next();

                // Player states 4 and 8 never take block damage. finish() makes isFinished()
                // nonzero, so one block can cost health only once.
                if (block.isFinished() == 0 && this.player.getState() != 4 && this.player.getState() != 8 && block.getLeft() <= (this.player.getRight() + this.player.getLeft()) / 2 && block.getRight() > (this.player.getRight() + this.player.getLeft()) / 2 && block.getTop() < this.player.getBottom() && block.getTop() > this.player.getTop()) {
                    this.hud.showHurt();
                    SLDemoApplication.engine.playEffect(8);
                    SLDemoApplication.engine.vibrate();
                    this.player.addHealth(-1);
                    this.player.resetTimer();
                    block.finish();
                }
            }
        }
    }

    /**
     * Does nothing in player state 6. Only enemies in mode 1 that are not finished, whose span
     * contains the player's right edge and whose top is above the player's bottom, can collide.
     */
    private void checkEnemyCollisions() {
        if (this.player.getState() != 6) {
            Iterator it = this.enemies.iterator();
            while (it.hasNext()) {
                Enemy enemy = (Enemy)it.next();

                if (enemy.getMode() == 1 && enemy.getFinished() == 0 && enemy.getLeft() < this.player.getRight() && enemy.getRight() > this.player.getRight() && enemy.getTop() < this.player.getBottom()) {
                    // In states 5, 4, 8 and 2 the enemy is knocked into mode 3 and the player
                    // takes no damage.
                    if (this.player.getState() == 5 || this.player.getState() == 4 || this.player.getState() == 8 || this.player.getState() == 2) {
                        SLDemoApplication.engine.playEffect(7);
                        SLDemoApplication.engine.vibrate();
                        enemy.setMode(3);
                        // From state 5 or 2, player.tick() may move the player into state 4;
                        // spawning then rises to 24 enemies at a 99 in 100 chance, until landing
                        // in state 8 restores the level's limits in checkBrickContact().
                        if (this.player.getState() == 5 || this.player.getState() == 2) {
                            this.player.tick();
                            if (this.player.getState() == 4) {
                                this.maxEnemies = 24;
                                this.enemyChance = 100;
                            }
                        }
                    } else if (this.player.getState() == 1 && this.player.getRight() - enemy.getLeft() >= 30) {
                        SLDemoApplication.engine.playEffect(8);
                        SLDemoApplication.engine.vibrate();
                        this.hud.showHurt();
                        this.player.addHealth(-1);
                        this.player.resetTimer();
                        enemy.finish();
                    }
                }
            }
        }
    }

    /**
     * A dart is collected when the point 12 px right of and below its top-left corner lies
     * strictly inside the player box. Removing it through the iterator keeps the loop valid.
     */
    private void checkDartCollisions() {
        if (this.player.getState() != 6) {
            Iterator it = this.darts.iterator();
            while (it.hasNext()) {
                DartPickup dart = (DartPickup)it.next();

                if (dart != null && dart.getTop() + 12 > this.player.getTop() && dart.getTop() + 12 < this.player.getBottom() && dart.getLeft() + 12 > this.player.getLeft() && dart.getLeft() + 12 < this.player.getRight()) {
                    it.remove();
                    SLDemoApplication.engine.playEffect(19);
                    // Only states 1 and 2 become state 9; in other states the dart is still used
                    // up, but the state stays the same.
                    if (this.player.getState() == 1 || this.player.getState() == 2) {
                        this.player.setState(9);
                    }
                }
            }
        }
    }

    // Finds the brick under the player, lands the player on it or lets the player fall.
    private void checkBrickContact() {
        boolean onGap = false;
        Brick currentBrick = null;
        Iterator it = this.bricks.iterator();
        while (it.hasNext()) {
            Brick brick = (Brick)it.next();

            // Checks the surface 5 px inside each edge of a 50 px footprint starting at the
            // player's left, that is at left+5 and left+45. A value of 0 or less means that brick
            // has no surface there.
            int leftY = brick.topAt(this.player.getLeft() + 5);
            int rightY = brick.topAt((this.player.getLeft() + 50) - 5);
            if (leftY <= 0 && rightY <= 0) {
                onGap = true;
                continue;
            }
            // The first brick in list order with a surface under either point wins, and the left
            // sample is preferred. onGap is set back to false here, so bricks skipped earlier do
            // not count.
            if (leftY > 0) {
                this.player.setBaseY(leftY);
            } else {
                this.player.setBaseY(rightY);
            }
            currentBrick = brick;
            onGap = false;
            break;
        }
        // A gap makes a running (1) or state 5 player fall into state 3, with a sound and a timer
        // reset; other states are left alone.
        if (onGap) {
            if (this.player.getState() == 1 || this.player.getState() == 5) {
                SLDemoApplication.engine.playEffect(4);
                this.player.setState(3);
                this.player.resetTimer();
            }
        } else {
            // A player in state 0 that is over ground switches to running.
            if (this.player.getState() == 0) {
                this.player.setState(1);
            }
            if (this.player.getState() == 8 || this.player.getState() == 10) {
                if (this.player.getState() == 8) {
                    // Landing in state 8 puts back the level's enemy limits after the 24 / 100
                    // raise from checkEnemyCollisions(). For example, 2300 scroll steps gives
                    // level 3, which means 7 enemies at chance 3.
                    int currentLevel = (this.player.getScrollSteps() / this.levelLength) + 1;
                    if (currentLevel == 1) {
                        this.maxEnemies = 6;
                        this.enemyChance = 3;
                    } else if (currentLevel == 2) {
                        this.maxEnemies = 7;
                        this.enemyChance = 3;
                    } else if (currentLevel == 3) {
                        this.maxEnemies = 7;
                        this.enemyChance = 3;
                    } else if (currentLevel >= 4) {
                        this.maxEnemies = 8;
                        this.enemyChance = 5;
                    }
                }
                // States 8 and 10 move on to 11 and 12 only over two plain, block-free kind 2
                // bricks in a row. The next brick must not be the last in the list, and no mode 1
                // enemy may have its left edge within 80 px past the player's right edge.
                if (!currentBrick.hasBlock() && currentBrick.getKind() == 2) {
                    int index = this.bricks.indexOf(currentBrick);
                    if (index + 1 < this.bricks.size() - 1) {
                        Brick nextBrick = (Brick)this.bricks.get(index + 1);
                        if (!nextBrick.hasBlock() && nextBrick.getKind() == 2) {
                            Iterator enemyIt = this.enemies.iterator();
                            boolean shouldSpawn = true;
                            while (true) {
                                if (!enemyIt.hasNext()) {
                                    break;
                                }
                                Enemy enemy = (Enemy)enemyIt.next();

                                if (enemy.getMode() == 1 && enemy.getLeft() < this.player.getRight() + 80) {
                                    shouldSpawn = false;
                                    break;
                                }
                            }
                            // When an enemy is too close the state stays the same, and the check
                            // runs again next frame.
                            if (!shouldSpawn) {
                                return;
                            }
                            if (this.player.getState() == 8) {
                                this.player.setState(11);
                            }
                            if (this.player.getState() == 10) {
                                this.player.setState(12);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the top of the last kind 2 brick in list order whose left edge is beyond x 564, or
     * -1 when there is none. Every spawn placement depends on this value.
     */
    private int getTopBrickY() {
        Iterator it = this.bricks.iterator();
        int y = -1;
        while (it.hasNext()) {
            Brick brick = (Brick)it.next();
            if (brick.getKind() == 2 && brick.getLeft() > 564) {
                y = brick.getTop();
            }
        }
        return y;
    }

    /**
     * The timer resets on every try, even one that then fails, so a failed try waits another full
     * blockInterval.
     */
    private boolean shouldSpawnBlock() {
        this.blockTimer++;
        if (this.blockTimer < this.blockInterval) {
            return false;
        }
        this.blockTimer = 0;
        if (this.blocks.size() >= this.maxBlocks) {
            return false;
        }
        boolean hasBrickOnRightScreen = false;
        Iterator it = this.bricks.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Brick brick = (Brick)it.next();
            // Counts only a plain brick beyond x 564 that has no block yet, which matches what
            // findBrickForBlock() looks for.
            if (brick.getKind() == 2 && brick.getLeft() > 564 && !brick.hasBlock()) {
                hasBrickOnRightScreen = true;
                break;
            }
        }
        if (!hasBrickOnRightScreen) {
            return false;
        }
        return 0 == this.random.nextInt(this.blockChance);
    }

    /**
     * Waits enemyInterval calls between tries. With spacing 40, a last enemy whose right edge is
     * at 540 gives 580 ≥ 569, so there is no room.
     */
    private boolean shouldSpawnEnemy() {
        this.enemyTimer++;
        if (this.enemyTimer < this.enemyInterval) {
            return false;
        }
        this.enemyTimer = 0;
        boolean hasSpace = true;
        if (this.enemies.size() > 0 && ((Enemy)this.enemies.getLast()).getRight() + this.spacing >= 569) {
            hasSpace = false;
        }
        if (this.enemies.size() >= this.maxEnemies) {
            return false;
        }
        if (!hasSpace) {
            return false;
        }
        boolean hasBrickOnRightScreen = false;
        Iterator it = this.bricks.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Brick brick = (Brick)it.next();
            // An enemy needs road beyond x 564, because update() places it on the height given by
            // getTopBrickY().
            if (brick.getKind() == 2 && brick.getLeft() > 564) {
                hasBrickOnRightScreen = true;
                break;
            }
        }
        if (!hasBrickOnRightScreen) {
            return false;
        }
        // Unlike blocks and the 1 in n rule there, success here is any result other than 0.
        return this.random.nextInt(this.enemyChance) != 0;
    }

    /**
     * Picks the first plain, block-free brick beyond x 564 whose neighbours on both sides are free
     * of blocks. The one before must not be a start cap (kind 1) and the one after must not be an
     * end cap (kind 3), so blocks never touch a piece's ends or each other.
     */
    private Brick findBrickForBlock() {
        int count = this.bricks.size();
        Iterator it = this.bricks.iterator();
        while (it.hasNext()) {
            Brick brick = (Brick)it.next();

            if (brick.getKind() == 2 && brick.getLeft() > 564 && !brick.hasBlock()) {
                int index = this.bricks.indexOf(brick);
                // Skips list positions 0 and 1 and the last position, so that both neighbours
                // exist and the one before is never the first brick.
                if (index - 1 <= 0 || index + 1 >= count) {
                    continue;
                }
                Brick prevBrick = (Brick)this.bricks.get(index - 1);
                if (prevBrick.getKind() == 1 || prevBrick.hasBlock()) {
                    continue;
                }
                Brick nextBrick = (Brick)this.bricks.get(index + 1);
                if (nextBrick.getKind() != 3 && !nextBrick.hasBlock()) {
                    return brick;
                }
            }
        }
        return null;
    }

    /**
     * Returns the action taken: 0 for none, 1 for the left half, 2 for the right half, 3 for pause
     * and 5 for leaving the end screen.
     */
    public final int handlePress(int x, int y) {
        int buttonAction;
        if (this.state == STATE_PLAYING) {
            Log.v("UIModel", "handlePressButton(), x=" + x + ",y=" + y);
            // The pause box is the slot 3 box widened by 20 px on every side, in unscaled control
            // coordinates.
            if (x >= this.controls.getSlotX(3) - 20 && x <= this.controls.getSlotRight(3) + 20 && y >= this.controls.getSlotY(3) - 20 && y <= this.controls.getSlotBottom(3) + 20) {
                this.controls.activateSlot(3);
                buttonAction = 3;
                togglePause();
                Log.v("UIModel", "handlePressButton(Pause)");
            } else if (x < 0 || x > (Screen.screenWidth / 2) - 2 || y < Screen.screenHeight / 2 || y > Screen.screenHeight) {
                if (x < (Screen.screenWidth / 2) + 2 || x > Screen.screenWidth || y < Screen.screenHeight / 2 || y > Screen.screenHeight) {
                    buttonAction = 0;
                } else {
                    this.controls.activateSlot(2);
                    buttonAction = 2;
                    Log.v("UIModel", "handlePressButton(Fire)");
                    // The right half switches a running player into state 5; in other states only
                    // the slot lights up.
                    if (this.player.getState() == 1) {
                        SLDemoApplication.engine.playEffect(3);
                        this.player.setState(5);
                    }
                    Log.v("UIModel", "handlePressButton(Jump)");
                }
            } else {
                this.controls.activateSlot(1);
                buttonAction = 1;
                int playerState = this.player.getState();
                // The left half switches states 1 and 5 into state 2 and turns on slow mode;
                // resetControls() turns it off again.
                if (playerState == 1 || playerState == 5) {
                    SLDemoApplication.engine.playEffect(2);
                    this.player.setSlowMode(true);
                    this.player.setState(2);
                }
                Log.v("UIModel", "handlePressButton(Jump)");
            }
        } else if (this.state == STATE_CONTROLS_DISPLAY) {
            // End screen taps count only after the controls animation is complete. Slot 5 is
            // compared after scaling, unlike the pause box.
            if (!this.controls.isComplete()) {
                buttonAction = 0;
            } else if (x < this.controls.getSlotX(5) * Screen.getScaleX() || x > this.controls.getSlotRight(5) * Screen.getScaleX() || y < this.controls.getSlotY(5) * Screen.getScaleY() || y > this.controls.getSlotBottom(5) * Screen.getScaleY()) {
                buttonAction = 0;
            } else {
                this.state = STATE_GAME_OVER;
                buttonAction = 5;
            }
        } else if (this.state == STATE_PAUSED) {
            // While paused, any tap anywhere resumes play.
            buttonAction = 0;
            togglePause();
        } else {
            buttonAction = 0;
        }
        return buttonAction;
    }

    /**
     * Only PLAYING and PAUSED move on, so a second call cannot restart the countdown.
     */
    public final void endRun() {
        if (this.state == STATE_PLAYING || this.state == STATE_PAUSED) {
            this.state = STATE_CONTROLS_DISPLAY;
            this.transitionTimer = BONUS_DISPLAY_TIME;
            this.controls.startAnimation();
        }
    }

    public final void adjustOffset(int offset) {
        // Changes the lane only in player states 1 and 2. The result is kept within -7 to -4; for
        // example -4 plus -5 gives -9, which becomes -7, and -5 plus 2 gives -3, which becomes -4.
        if (this.player.getState() == 2 || this.player.getState() == 1) {
            rowOffset += offset;
            if (-4 - rowOffset > 3) {
                rowOffset = -7;
            }
            if (-4 - rowOffset <= 0) {
                rowOffset = -4;
            }
        }
    }


    /**
     * Paints from back to front: background, road, blocks, health pickup, darts, enemies and
     * player, then the controls and HUD, then the pause screen and the end screen overlay.
     */
    @Override
    public final void draw(Canvas canvas) {
        Iterator it;
        this.background.draw(canvas);
        // Skips bricks that lie wholly outside x 0 to 569; other lists check only that the left
        // edge is not past 569.
        for (it = this.bricks.iterator(); it.hasNext(); ) {
            Brick brick = (Brick)it.next();
            if (brick.getLeft() <= 569 && brick.getRight() >= 0) {
                brick.draw(canvas);
            }
        }
        for (it = this.blocks.iterator(); it.hasNext(); ) {
            Roadblock block = (Roadblock)it.next();
            if (block.getLeft() <= 569) {
                block.draw(canvas);
            }
        }
        if (this.bloodItem != null) {
            this.bloodItem.draw(canvas);
        }
        for (it = this.darts.iterator(); it.hasNext(); ) {
            DartPickup dart = (DartPickup)it.next();
            if (dart.getLeft() <= 569) {
                dart.draw(canvas);
            }
        }
        for (it = this.enemies.iterator(); it.hasNext(); ) {
            Enemy enemy = (Enemy)it.next();
            if (enemy.getLeft() <= 569) {
                enemy.draw(canvas);
            }
        }
        this.player.draw(canvas);
        // The HUD count and the score are refreshed during drawing, so they show the player values
        // from the last update.
        this.hud.setCount(this.player.getHealth());
        this.controls.setScore(this.player.getScrollSteps());
        this.controls.draw(canvas);
        this.hud.draw(canvas);
        if (this.state == STATE_PAUSED) {
            this.pauseScreen.draw(canvas);
        }
        // controls.tick() runs once per draw, so the overlay grows at the draw rate; its width is
        // capped at the screen width.
        if (controls.isStarted()) {
            int width = controls.tick();
            if (width > Screen.screenWidth) {
                width = Screen.screenWidth;
            }
            if (width != 0) {
                Paint fadePaint = new Paint();
                fadePaint.setColor(Color.BLACK);
                fadePaint.setAlpha(170);
                // The overlay height uses Screen.screenWidth; the fill width is capped at Screen.screenWidth.
                canvas.drawRect(new Rect(0, 0, width, Screen.screenWidth), fadePaint);
            }
            // Over each 16-value cycle of blinkTimer, 0 to 15, the prompt is hidden only at 14 and
            // 15.
            if (controls.isComplete()) {
                if (this.blinkTimer >= 15) {
                    this.blinkTimer = 0;
                } else {
                    this.blinkTimer++;
                }
                if (this.blinkTimer <= 13) {
                    // The paint's text size and alignment are saved and restored, so the changes
                    // here do not affect other uses of textPaint.
                    float textSize = this.textPaint.getTextSize();
                    Paint.Align align = this.textPaint.getTextAlign();
                    this.textPaint.setTextSize(20.0F);
                    this.textPaint.setTextAlign(Paint.Align.LEFT);
                    this.textPaint.getFontMetrics();
                    int x = controls.getSlotX(5);
                    int y = controls.getSlotY(5);
                    Sprite.drawAt(canvas, SLDemoApplication.tapToContinueImage, x, y);
                    this.textPaint.setTextAlign(align);
                    this.textPaint.setTextSize(textSize);
                }
            }
        }
    }

    /**
     * A combo of 12 or more fills the bar; for example, a combo of 6 gives 0.5.
     */
    public final float getFillRatio() {
        float ratio;
        int combo = this.player.getCombo();
        if (combo < 12) {
            ratio = combo / 12.0F;
        } else {
            ratio = 1.0F;
        }
        return ratio;
    }

    /**
     * Unlike togglePause(), this never resumes, so repeat calls leave the game paused.
     */
    public final void pauseGame() {
        if (this.state == STATE_PLAYING) {
            togglePause();
        }
    }

    public final boolean isGameOver() {
        return this.state == STATE_GAME_OVER;
    }

    /**
     * A paused model changes nothing, not even the end screen countdown. In PLAYING the steps run
     * in this order: level tuning, moving everything, removing what has left, new road, spawns,
     * then collisions on the new positions.
     */
    @Override
    public final void update() {
        if (this.state != STATE_PAUSED) {
            if (this.state == STATE_PLAYING) {
                int newLevel = (this.player.getScrollSteps() / this.levelLength) + 1;
                // Level changes play a sound. Levels 2 to 4 set fixed tuning; after that only
                // spacing drops by 10 per level, down to 50 (70 at level 5, 60 at 6, 50 at 7), and
                // the dart count resets to 4.
                if (newLevel != level) {
                    SLDemoApplication.engine.playEffect(10);
                    level = newLevel;
                    if (newLevel == 2) {
                        // Level 2 gets a threshold in [1000, 2000): one full level of distance
                        // plus the random part.
                        this.bloodThreshold = (this.levelLength * (level - 1)) + this.random.nextInt(this.randomRange);
                        this.bloodSpawned = false;
                        this.maxEnemies = 7;
                        this.enemyInterval = 40;
                        this.enemyChance = 3;
                        this.roadWidth = 7;
                        this.disRand = 3;
                        this.brickBase = 3;
                        this.maxBlocks = 2;
                        this.blockChance = 3;
                        this.dartsLeft = 3;
                    } else if (level == 3) {
                        this.bloodThreshold = (this.levelLength * (level - 1)) + this.random.nextInt(this.randomRange);
                        this.bloodSpawned = false;
                        this.maxEnemies = 7;
                        this.enemyInterval = 30;
                        this.enemyChance = 3;
                        this.roadWidth = 6;
                        this.brickBase = 2;
                        this.disRand = 3;
                        this.maxBlocks = 2;
                        this.blockChance = 3;
                        this.dartsLeft = 3;
                        this.spacing = 80;
                    } else if (level == 4) {
                        this.bloodThreshold = (this.levelLength * (level - 1)) + this.random.nextInt(this.randomRange);
                        this.bloodSpawned = false;
                        this.maxEnemies = 8;
                        this.enemyInterval = 20;
                        this.enemyChance = 5;
                        this.roadWidth = 7;
                        this.brickBase = 3;
                        this.disRand = 3;
                        this.maxBlocks = 3;
                        this.blockChance = 3;
                        this.dartsLeft = 4;
                        this.spacing = 80;
                    } else {
                        this.spacing -= 10;
                        if (this.spacing < 50) {
                            this.spacing = 50;
                        }
                        this.bloodThreshold = (this.levelLength * (level - 1)) + this.random.nextInt(this.randomRange);
                        this.bloodSpawned = false;
                        this.dartsLeft = 4;
                    }
                }
                this.background.update();
                Iterator it = this.bricks.iterator();
                while (it.hasNext()) {
                    ((Brick)it.next()).update();
                }
                it = this.enemies.iterator();
                while (it.hasNext()) {
                    ((Enemy)it.next()).update();
                }
                it = this.blocks.iterator();
                while (it.hasNext()) {
                    ((Roadblock)it.next()).update();
                }
                if (this.bloodItem != null) {
                    this.bloodItem.update();
                }
                it = this.darts.iterator();
                while (it.hasNext()) {
                    ((DartPickup)it.next()).update();
                }
                this.player.update();
                // Anything whose right edge is below 0 has scrolled off and is removed; enemies in
                // mode 4 are also removed wherever they are.
                it = this.bricks.iterator();
                while (it.hasNext()) {
                    if (((Brick)it.next()).getRight() < 0) {
                        it.remove();
                    }
                }
                it = this.enemies.iterator();
                while (it.hasNext()) {
                    Enemy enemy = (Enemy)it.next();
                    if (enemy.getRight() < 0 || enemy.getMode() == 4) {
                        it.remove();
                    }
                }
                // An enemy in mode 1 with no surface under its right edge on any brick moves to
                // mode 2.
                it = this.enemies.iterator();
                while (it.hasNext()) {
                    Enemy enemy = (Enemy)it.next();
                    int right = enemy.getRight();
                    Iterator brickIt = this.bricks.iterator();
                    int brickTop = 0;
                    while (true) {
                        if (!brickIt.hasNext()) {
                            brickTop = 0;
                            break;
                        }
                        brickTop = ((Brick)brickIt.next()).topAt(right);
                        if (brickTop > 0) {
                            break;
                        }
                    }
                    if (brickTop <= 0 && enemy.getMode() == 1) {
                        enemy.setMode(2);
                    }
                }
                it = this.blocks.iterator();
                while (it.hasNext()) {
                    if (((Roadblock)it.next()).getRight() < 0) {
                        it.remove();
                    }
                }
                it = this.darts.iterator();
                while (it.hasNext()) {
                    if (((DartPickup)it.next()).getRight() < 0) {
                        it.remove();
                    }
                }
                if (this.bloodItem != null && this.bloodItem.getRight() < 0) {
                    this.bloodItem = null;
                }
                // onScreen means new road is needed: the list is empty or the last brick ends
                // before x 569. The flag is reused below for the health pickup.
                boolean onScreen = true;
                if (!this.bricks.isEmpty() && ((Brick)this.bricks.getLast()).getRight() >= 569) {
                    onScreen = false;
                }
                if (onScreen) {
                    if (this.bricks.isEmpty()) {
                        // The first piece starts at x 0 with 3 to 7 plain segments at one height,
                        // then a 25 px end cap, and has no start cap and no decorations.
                        int xPos = 0;
                        int curY = randomHeight(0);
                        int length = this.random.nextInt(5) + 3;
                        for (int i = 0; i < length; i++) {
                            this.bricks.add(new Brick(SLDemoApplication.roadLeftImage, SLDemoApplication.roadRightImage, SLDemoApplication.roadMidImage, 
									SLDemoApplication.roadElementImage, xPos, curY, BRICK_WIDTH, 2, 0, 0));
                            xPos += BRICK_WIDTH;
                        }
                        this.bricks.add(new Brick(SLDemoApplication.roadLeftImage, SLDemoApplication.roadRightImage, SLDemoApplication.roadMidImage, 
								SLDemoApplication.roadElementImage, xPos, curY, 25, 3, 0, 0));
                    } else {
                        // Each later piece starts one gap past the last brick: a 25 px start cap,
                        // brickBase + nextInt(roadWidth) segments, then an end cap, all at the one
                        // height chosen from the previous top. At level 1 that is 4 to 10
                        // segments.
                        Brick lastBrick = (Brick)this.bricks.getLast();
                        int xPos = lastBrick.getRight();
                        int curY = randomHeight(lastBrick.getTop());
                        xPos += this.gapOffsets[this.random.nextInt(this.disRand)];
                        this.bricks.add(new Brick(SLDemoApplication.roadLeftImage, SLDemoApplication.roadRightImage, SLDemoApplication.roadMidImage, 
								SLDemoApplication.roadElementImage, xPos, curY, 25, 1, 0, 0));
                        xPos += 25;
                        int segmentCount = this.brickBase + this.random.nextInt(this.roadWidth);
                        Log.v("UIModel", "generateRoad(): mBrickBase =" + this.brickBase + " mRoadWidth=" + this.roadWidth + " mDisRand=" + this.disRand);
                        for (int i = 0; i < segmentCount; i++) {
                            // Results 0 to 5 of nextInt(15) map to decorations 1 to 6 and the rest
                            // to 0, so 6 in 15 segments are decorated; decorationType is always
                            // drawn from 0 to 8.
                            int decorationType = this.random.nextInt(9);
                            int decoration;
                            switch (this.random.nextInt(15)) {
                                case 0:
                                    decoration = 1;
                                    break;
                                case 1:
                                    decoration = 2;
                                    break;
                                case 2:
                                    decoration = 3;
                                    break;
                                case 3:
                                    decoration = 4;
                                    break;
                                case 4:
                                    decoration = 5;
                                    break;
                                case 5:
                                    decoration = 6;
                                    break;
                                default:
                                    decoration = 0;
                                    break;
                            }
                            this.bricks.add(new Brick(SLDemoApplication.roadLeftImage, SLDemoApplication.roadRightImage, 
									SLDemoApplication.roadMidImage, SLDemoApplication.roadElementImage, xPos, curY, BRICK_WIDTH, 2, 
									decoration, decorationType));
                            xPos += BRICK_WIDTH;
                        }
                        this.bricks.add(new Brick(SLDemoApplication.roadLeftImage, SLDemoApplication.roadRightImage, SLDemoApplication.roadMidImage, 
								SLDemoApplication.roadElementImage, xPos, curY, 25, 3, 0, 0));
                    }
                }
                if (shouldSpawnEnemy()) {
                    Log.v("UIModel", "updateUIModel(): IsGenerateEnemy() = true");
                    // With no road beyond x 564 the enemy is skipped; the interval timer has
                    // already been reset.
                    int groundY = getTopBrickY();
                    if (groundY != -1) {
                        this.enemies.add(new Enemy(SLDemoApplication.enemyImage, SLDemoApplication.enemyDropImage, SLDemoApplication.enemyDeadImage, groundY - 66 + 28));
                    }
                }
                if (shouldSpawnBlock()) {
                    Log.v("UIModel", "updateUIModel(): IsGenerateBlock() = true");
                    Brick targetBrick = findBrickForBlock();
                    if (targetBrick != null) {
                        // The block sits 10 px right of and 2 px below the brick's top-left
                        // corner; occupy() keeps the brick from being chosen again.
                        this.blocks.add(new Roadblock(SLDemoApplication.roadblockImage, targetBrick.getLeft() + 10, targetBrick.getTop() + 2, rowOffset, this.random.nextInt(3)));
                        targetBrick.occupy();
                    }
                }
                // A health pickup appears once the threshold is reached, if none is on screen and
                // none has appeared this level.
                if (this.bloodSpawned || this.bloodItem != null || this.player.getScrollSteps() < this.bloodThreshold) {
                    onScreen = false;
                } else {
                    onScreen = true;
                }
                if (onScreen) {
                    Log.v("UIModel", "updateUIModel(): IsGenerateBlood() = true");
                    int groundY = getTopBrickY();
                    // bloodSpawned is set only when placement works, so a missing ground height
                    // means another try next frame.
                    if (groundY != -1) {
                        this.bloodItem = new HealthPickup(SLDemoApplication.numberImage, groundY - 66 - 37 + 15, rowOffset * 10);
                        this.bloodSpawned = true;
                    }
                }
                boolean generateDart = false;
                // The dart timer stops once the level's darts are used up and starts again from
                // its old value when the next level restores dartsLeft.
                if (this.dartsLeft > 0) {
                    this.dartTimer++;
                    if (this.dartTimer >= this.dartInterval) {
                        this.dartTimer = 0;
                        if (0 != this.random.nextInt(this.dartChance)) {
                            generateDart = true;
                        }
                    }
                }
                if (generateDart) {
                    Log.v("UIModel", "updateUIModel(): IsGenerateDart() = true");
                    int groundY = getTopBrickY();
                    if (groundY != -1) {
                        this.darts.add(new DartPickup(SLDemoApplication.dartShowImage, groundY - 66 - 37 + 15, rowOffset * 10));
                        this.dartsLeft--;
                    }
                }
                // Ground contact is checked first, so a fall or landing state is in place before
                // the enemy, block and pickup checks read the state.
                checkBrickContact();
                checkEnemyCollisions();
                checkBlockCollisions();
                // In states 1 and 2 the pickup needs the point 17 px right of and 15 px below its
                // corner to be inside the player box; in states 4, 8, 9 and 10 horizontal overlap
                // alone is enough. bloodSpawned stays set, so no second pickup appears this level.
                if (this.player.getState() != 6 && this.bloodItem != null) {
                    if (this.player.getState() == 1 || this.player.getState() == 2) {
                        if (this.bloodItem.getTop() + 15 > this.player.getTop() && this.bloodItem.getTop() + 15 < this.player.getBottom() && this.bloodItem.getLeft() + 17 > this.player.getLeft() && this.bloodItem.getLeft() + 17 < this.player.getRight()) {
                            this.bloodItem = null;
                            SLDemoApplication.engine.playEffect(6);
                            this.player.addHealth(1);
                        }
                    } else if (this.player.getState() == 4 || this.player.getState() == 8 || this.player.getState() == 9 || this.player.getState() == 10) {
                        if (this.bloodItem.getLeft() + 17 > this.player.getLeft() && this.bloodItem.getLeft() + 17 < this.player.getRight()) {
                            this.bloodItem = null;
                            SLDemoApplication.engine.playEffect(6);
                            this.player.addHealth(1);
                        }
                    }
                }
                checkDartCollisions();
                this.hud.update();
            }
            // Counts down only after endRun() has started the end screen; reaching zero ends the
            // game.
            if (this.transitionTimer > 0) {
                this.transitionTimer--;
                if (this.transitionTimer <= 0) {
                    this.state = STATE_GAME_OVER;
                }
            }
        }
    }

    /**
     * Clears the pressed look of slots 1, 2 and 3 and the slow mode turned on by a left-half press
     * in handlePress().
     */
    public final void resetControls() {
        this.controls.deactivateSlot(3);
        this.controls.deactivateSlot(1);
        this.player.setSlowMode(false);
        this.controls.deactivateSlot(2);
    }
}
