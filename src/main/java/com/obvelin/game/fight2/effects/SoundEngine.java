/*
 * Wraps a SoundPool for short effects keyed by game-defined integer ids, one MediaPlayer for
 * looping music, and the vibrator, each gated by its own flag. The constructor loads every effect
 * clip up front, and playEffect() maps a game id to its pool sample. Music plays only when soundOn
 * is true; it defaults to false, so playMusic() does nothing until setSoundOn(true). release()
 * frees the pool, the id map and the music player together.
 */
package com.obvelin.game.fight2.effects;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.Log;

import com.obvelin.game.fight2.R;

import java.util.HashMap;
import java.util.Random;

/**
 * SoundEngine handles sound related stuff, such as music (background) and sound
 * effects.
 */
public final class SoundEngine {
  public static final int[] MUSIC_TRACKS = {R.raw.bg1, R.raw.bg2};

  private MediaPlayer musicPlayer;
  private SoundPool soundPool;
  private Vibrator vibrator = null;
  private Random random = new Random();
  private boolean soundOn = false;
  private boolean vibrationOn = true;
  private boolean effectsOn = true;
  private int currentTrack;
  private HashMap soundIds;
  private Context context;

  public SoundEngine(Context context) {
    this.context = context;
    currentTrack = 0;
    // Allows up to 30 effect streams at once on the music stream.
    soundPool = new SoundPool(30, AudioManager.STREAM_MUSIC, 0x64);
    soundIds = new HashMap();
    // Keys are the ids callers pass to playEffect(); values are the sample ids returned by
    // SoundPool.load. Loading is asynchronous, so a play issued right after construction may be
    // silent.
    soundIds.put(Integer.valueOf(2), soundPool.load(context, R.raw.jump, 1));
    soundIds.put(Integer.valueOf(3), soundPool.load(context, R.raw.fight1, 1));
    soundIds.put(Integer.valueOf(4), soundPool.load(context, R.raw.hit, 1));
    soundIds.put(Integer.valueOf(5), soundPool.load(context, R.raw.press_btn, 1));
    soundIds.put(Integer.valueOf(6), soundPool.load(context, R.raw.eat, 1));
    soundIds.put(Integer.valueOf(7), soundPool.load(context, R.raw.hurt, 1));
    soundIds.put(Integer.valueOf(8), soundPool.load(context, R.raw.manhurt, 1));
    soundIds.put(Integer.valueOf(9), soundPool.load(context, R.raw.drop, 1));
    soundIds.put(Integer.valueOf(10), soundPool.load(context, R.raw.nextlevel, 1));
    soundIds.put(Integer.valueOf(11), soundPool.load(context, R.raw.enemydead, 1));
    soundIds.put(Integer.valueOf(12), soundPool.load(context, R.raw.land, 1));
    soundIds.put(Integer.valueOf(13), soundPool.load(context, R.raw.walk, 1));
    soundIds.put(17, soundPool.load(context, R.raw.enemydown, 1));
    soundIds.put(Integer.valueOf(17), soundPool.load(context, R.raw.enemydown, 1));
    soundIds.put(Integer.valueOf(14), soundPool.load(context, R.raw.rotate, 1));
    soundIds.put(Integer.valueOf(15), soundPool.load(context, R.raw.power_on, 1));
    soundIds.put(Integer.valueOf(16), soundPool.load(context, R.raw.power_off, 1));
    soundIds.put(Integer.valueOf(18), soundPool.load(context, R.raw.fly, 1));
    soundIds.put(Integer.valueOf(19), soundPool.load(context, R.raw.eatfly, 1));

    // The null check in vibrate() covers devices without a vibrator service.
    if (vibrator == null) {
      vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }
  }

  /**
   * stopMusic() always leaves musicPlayer null, so a new player is created for every start. It
   * loops once started.
   */
  private void startMusic(int resource) {
    stopMusic();

    if (musicPlayer == null) {
      musicPlayer = MediaPlayer.create(context, resource);
    }
    musicPlayer.start();
    musicPlayer.setLooping(true);
  }

  public final void vibrate() {
    if (this.vibrationOn) {
      if (this.vibrator != null) {
        // Each call is a 25 ms pulse.
        this.vibrator.vibrate(25L);
      }
    }
  }

  /**
   * An id missing from the map makes intValue() throw on null. The exception is caught and logged,
   * so the effect is silently skipped. Playback uses full volume on both channels, priority 1, no
   * loop and normal rate.
   */
  public final void playEffect(int soundId) {
    try {
      if (this.effectsOn) {
        soundPool.play(((Integer) soundIds.get(soundId)).intValue(), 1F, 1F, 1, 0, 1F);
      }
    }
    catch (Exception ex) {
      Log.d("PlaySounds", ex.toString());
    }
  }

  public final void setSoundOn(boolean on) {
    soundOn = on;
  }

  /**
   * Order matters: the pool and map are cleared before the music player is stopped. After this
   * call, playEffect() only logs an exception.
   */
  public final void release() {
    if (soundPool != null) {
      soundPool.release();
      soundPool = null;
    }
    if (soundIds != null) {
      soundIds.clear();
      soundIds = null;
    }

    stopMusic();
  }

  public final void playMusic(int sound) {
    if (soundOn) {
      startMusic(sound);
    }
  }

  public final void setEffectsOn(boolean on) {
    effectsOn = on;
  }

  /**
   * Pausing keeps the player, so resumeMusic() continues from the same position.
   */
  public final void pauseMusic() {
    if (musicPlayer != null) {
      musicPlayer.pause();
    }
  }

  /**
   * With sound off, any player is torn down. Otherwise a paused player resumes, or the given track
   * starts fresh when no player exists.
   */
  public final void resumeMusic(int music) {
    if (!soundOn) {
      Log.v("SoundEffect", "resumeMusic(), mSoundOn = false");
      stopMusic();
    } else {
      Log.v("SoundEffect", "resumeMusic(), mSoundOn = true");
      if (musicPlayer != null) {
        musicPlayer.start();
      } else {
        startMusic(music);
      }
    }
  }

  public final void setVibrationOn(boolean on) {
    vibrationOn = on;
  }

  /**
   * stop() is called only while playing, but release() always runs. The field is then nulled so
   * the next start builds a new player.
   */
  public final void stopMusic() {
    if (musicPlayer != null) {
      if (musicPlayer.isPlaying()) {
        musicPlayer.stop();
      }

      musicPlayer.release();
      musicPlayer = null;
    }
  }
}
