/*
 * Application class that Android creates before any activity. Its onCreate fills the static bitmap
 * fields at fixed pixel sizes, reads the publisher id, sets chinaMode from the default locale and
 * builds the sound engine. Activities read these statics directly. MenuActivity calls
 * loadSpriteFrames to pass the sheets on to the sprite classes and free some of them.
 * savePublisherId persists the token from GameAd for the next launch, and finalize frees
 * everything that is left.
 */
package com.obvelin.game.fight2;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.obvelin.game.fight2.effects.ControlPanel;
import com.obvelin.game.fight2.effects.DartPickup;
import com.obvelin.game.fight2.effects.Enemy;
import com.obvelin.game.fight2.effects.HealthPickup;
import com.obvelin.game.fight2.effects.Roadblock;
import com.obvelin.game.fight2.effects.RoleSprite;
import com.obvelin.game.fight2.effects.SoundEngine;

import java.util.Locale;

/**
 * Process-wide holder for the game's shared bitmaps, sound engine, ad settings and publisher
 * id. All of them are static and set up in onCreate.
 */
public class SLDemoApplication extends Application {
	private static SLDemoApplication instance = null;

	/**
	 * Each bitmap field is null until onCreate decodes it. Some are set back to null by
	 * loadSpriteFrames or finalize.
	 */
	public static Bitmap backgroundImage = null;
	public static Bitmap tapToContinueImage = null;

	public static Bitmap roadLeftImage = null;
	public static Bitmap roadMidImage = null;
	public static Bitmap roadRightImage = null;
	public static Bitmap runnerImage = null;
	public static Bitmap enemyImage = null;
	public static Bitmap pauseButtonImage = null;
	public static Bitmap jumpButtonImage = null;
	public static Bitmap fireButtonImage = null;
	public static Bitmap roadElementImage = null;
	public static Bitmap jumpImage = null;
	public static Bitmap dropImage = null;
	public static Bitmap fireImage = null;
	public static Bitmap enemyDropImage = null;
	public static Bitmap enemyDeadImage = null;
	public static Bitmap numberImage = null;
	public static Bitmap hurtImage = null;
	public static Bitmap extraImage = null;

	public static Bitmap pauseBackgroundImage = null;
	public static Bitmap pauseResumeImage = null;
	public static Bitmap runPanelImage = null;
	public static Bitmap distanceImage = null;
	public static Bitmap roadblockImage = null;
	public static Bitmap dartImage = null;
	public static Bitmap dartShowImage = null;
	public static Bitmap flyImage = null;
	/**
	 * Created in onCreate with sound on. Activities use it for music and effects, and finalize
	 * stops and releases it.
	 */
	public static SoundEngine engine;
	/**
	 * Recomputed from the locale in every onCreate. MenuActivity and Prefs use it to choose which
	 * ad SDK to show.
	 */
	public static boolean chinaMode = false;
	public static Bitmap powerBarImage = null;
	/**
	 * The "stick2rate" preference file, opened in onCreate. savePublisherId needs it, so it must
	 * not run before onCreate.
	 */
	public static SharedPreferences ratePreferences = null;

	/**
	 * Set once in onCreate. Later writes by savePublisherId go to storage only, never to this
	 * field.
	 */
	private static String publisherId = "";

	/**
	 * Decodes a resource and returns a copy scaled to the exact size given. The decoded source is
	 * recycled once the scaled copy exists, so only the copy stays in memory; a source already at
	 * that size is itself the result and is kept.
	 */
	private Bitmap loadScaledBitmap(int resId, int dstWidth, int dstHeight) {
		// Decodes through the base context's resources at the resource's own size.
		Bitmap tempImage = BitmapFactory.decodeResource(getBaseContext()
				.getResources(), resId);
		// Filtering is on for the resize. For example, role_run becomes exactly 400 by 66 pixels,
		// whatever size it decodes at.
		Bitmap scaled = Bitmap.createScaledBitmap(tempImage, dstWidth, dstHeight,
				true);
		// Recycling the source when it is the same object as the result would leave the returned
		// bitmap unusable, hence the identity check.
		if (tempImage != null && tempImage != scaled && !tempImage.isRecycled()) {
			tempImage.recycle();
			tempImage = null;
		}
		return scaled;
	}

	public static void savePublisherId() {
		String token = GameAd.getExtraToken();
		// Writes the token from GameAd only when it is non-empty and differs from the id loaded at
		// startup. The in-memory publisherId is left unchanged, so a new value takes effect on the
		// next launch.
		if (!token.equals("") && !token.equals(publisherId)) {
			// commit writes synchronously. Callers reach this from MenuActivity.finish on the UI
			// thread.
			SharedPreferences.Editor editor = SLDemoApplication.ratePreferences.edit();
			editor.putString("pId", token);
			editor.commit();
		}
	}

	public static void loadSpriteFrames() {
		// Only the runner sheet is passed here. Because it is set to null just below, a second
		// call passes null.
		RoleSprite.loadBitmaps(runnerImage);
		if (runnerImage != null && !runnerImage.isRecycled()) {
			runnerImage.recycle();
			runnerImage = null;
		}
		// These sheets are recycled and set to null right after the sprite load, so any later
		// reader of these fields sees null.
		if (fireImage != null && !fireImage.isRecycled()) {
			fireImage.recycle();
			fireImage = null;
		}
		if (jumpImage != null && !jumpImage.isRecycled()) {
			jumpImage.recycle();
			jumpImage = null;
		}
		if (dropImage != null && !dropImage.isRecycled()) {
			dropImage.recycle();
			dropImage = null;
		}
		if (flyImage != null && !flyImage.isRecycled()) {
			flyImage.recycle();
			flyImage = null;
		}
		if (dartImage != null && !dartImage.isRecycled()) {
			dartImage.recycle();
			dartImage = null;
		}
		runnerImage = null;
		// The remaining loaders take no arguments and run after the sheets above are freed.
		Enemy.loadFrames();
		Roadblock.loadFrames();
		ControlPanel.loadAssets();
		DartPickup.loadDart();
		HealthPickup.loadBullet();
	}

	/**
	 * Returns the value read at startup. An empty result disables the AdMob banner in MenuActivity
	 * and Prefs.
	 */
	public static String getPublisherId() {
		return publisherId;
	}

	/**
	 * Recycles every shared bitmap, releases the sprite sets, then stops and releases the sound
	 * engine. The null checks make each step a no-op for fields already freed by
	 * loadSpriteFrames.
	 */
	@Override
	public void finalize() {
		if (backgroundImage != null && !backgroundImage.isRecycled()) {
			backgroundImage.recycle();
			backgroundImage = null;
		}
		if (tapToContinueImage != null && !tapToContinueImage.isRecycled()) {
			tapToContinueImage.recycle();
			tapToContinueImage = null;
		}
		if (powerBarImage != null && !powerBarImage.isRecycled()) {
			powerBarImage.recycle();
			powerBarImage = null;
		}
		if (flyImage != null && !flyImage.isRecycled()) {
			flyImage.recycle();
			flyImage = null;
		}
		if (dartImage != null && !dartImage.isRecycled()) {
			dartImage.recycle();
			dartImage = null;
		}
		if (dartShowImage != null && !dartShowImage.isRecycled()) {
			dartShowImage.recycle();
			dartShowImage = null;
		}
		if (roadblockImage != null && !roadblockImage.isRecycled()) {
			roadblockImage.recycle();
			roadblockImage = null;
		}
		if (runPanelImage != null && !runPanelImage.isRecycled()) {
			runPanelImage.recycle();
			runPanelImage = null;
		}
		if (distanceImage != null && !distanceImage.isRecycled()) {
			distanceImage.recycle();
			distanceImage = null;
		}
		if (pauseBackgroundImage != null && !pauseBackgroundImage.isRecycled()) {
			pauseBackgroundImage.recycle();
			pauseBackgroundImage = null;
		}
		if (pauseResumeImage != null && !pauseResumeImage.isRecycled()) {
			pauseResumeImage.recycle();
			pauseResumeImage = null;
		}
		if (roadLeftImage != null && !roadLeftImage.isRecycled()) {
			roadLeftImage.recycle();
			roadLeftImage = null;
		}
		if (roadMidImage != null && !roadMidImage.isRecycled()) {
			roadMidImage.recycle();
			roadMidImage = null;
		}
		if (roadRightImage != null && !roadRightImage.isRecycled()) {
			roadRightImage.recycle();
			roadRightImage = null;
		}
		if (runnerImage != null && !runnerImage.isRecycled()) {
			runnerImage.recycle();
			runnerImage = null;
		}
		if (enemyImage != null && !enemyImage.isRecycled()) {
			enemyImage.recycle();
			enemyImage = null;
		}
		if (pauseButtonImage != null && !pauseButtonImage.isRecycled()) {
			pauseButtonImage.recycle();
			pauseButtonImage = null;
		}
		if (jumpButtonImage != null && !jumpButtonImage.isRecycled()) {
			jumpButtonImage.recycle();
			jumpButtonImage = null;
		}
		if (fireButtonImage != null && !fireButtonImage.isRecycled()) {
			fireButtonImage.recycle();
			fireButtonImage = null;
		}
		if (roadElementImage != null && !roadElementImage.isRecycled()) {
			roadElementImage.recycle();
			roadElementImage = null;
		}
		if (jumpImage != null && !jumpImage.isRecycled()) {
			jumpImage.recycle();
			jumpImage = null;
		}
		if (dropImage != null && !dropImage.isRecycled()) {
			dropImage.recycle();
			dropImage = null;
		}
		if (fireImage != null && !fireImage.isRecycled()) {
			fireImage.recycle();
			fireImage = null;
		}
		if (enemyDropImage != null && !enemyDropImage.isRecycled()) {
			enemyDropImage.recycle();
			enemyDropImage = null;
		}
		if (enemyDeadImage != null && !enemyDeadImage.isRecycled()) {
			enemyDeadImage.recycle();
			enemyDeadImage = null;
		}
		if (numberImage != null && !numberImage.isRecycled()) {
			numberImage.recycle();
			numberImage = null;
		}
		
		if (hurtImage != null && !hurtImage.isRecycled()) {
			hurtImage.recycle();
			hurtImage = null;
			Log.v("",  "Free mHurtImage image In Application");
		}
		if (extraImage != null && !extraImage.isRecycled()) {
			extraImage.recycle();
			extraImage = null;
		}
		// The sprite classes release their own frames after the shared fields are cleared.
		RoleSprite.releaseBitmaps();
		Enemy.releaseFrames();
		Roadblock.releaseFrames();
		ControlPanel.releaseAssets();
		DartPickup.releaseDart();
		HealthPickup.releaseBullet();
		Log.v("", "Free image In Application");
		// Music is stopped before the engine is released.
		engine.stopMusic();
		engine.release();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		GameAd.init();
		// Private preference file that holds the persisted publisher id under "pId".
		ratePreferences = getBaseContext().getSharedPreferences("stick2rate",
				MODE_PRIVATE);
		// The stored id wins. The default applies only before savePublisherId has written a value.
		publisherId = ratePreferences.getString("pId", "YOUR_ADMOB_PUBLISHER_ID");
		// Example: locale zh_CN gives country "CN" and language "zh", so chinaMode is true. en_CN
		// and zh_TW both leave it false.
		String country = Locale.getDefault().getCountry();
		chinaMode = false;
		if (country.equalsIgnoreCase("CN")) {
			String language = Locale.getDefault().getLanguage();
			if (language.equalsIgnoreCase("zh") || language.equalsIgnoreCase("zh_CN")) {
				chinaMode = true;
			}
		}
		// Sizes are fixed pixel values, independent of the display size that MenuActivity later
		// records in Screen.
		backgroundImage = loadScaledBitmap(R.drawable.bg, 1127, 320);

		roadLeftImage = loadScaledBitmap(R.drawable.road_left, 25, 220);

		roadMidImage = loadScaledBitmap(R.drawable.road_mid, 80, 220);

		roadRightImage = loadScaledBitmap(R.drawable.road_right, 25, 220);

		runnerImage = loadScaledBitmap(R.drawable.role_run, 400, 66);

		enemyImage = loadScaledBitmap(R.drawable.enemy, 300, 66);

		pauseButtonImage = loadScaledBitmap(R.drawable.btn_pause, 30, 30);

		jumpButtonImage = loadScaledBitmap(R.drawable.btn_jump, 120, 60);

		fireButtonImage = loadScaledBitmap(R.drawable.btn_fire, 120, 60);

		roadElementImage = loadScaledBitmap(R.drawable.road_element, 420, 150);

		jumpImage = loadScaledBitmap(R.drawable.role_jump, 500, 66);

		dropImage = loadScaledBitmap(R.drawable.role_drop, 50, 66);

		fireImage = loadScaledBitmap(R.drawable.role_fire, 150, 66);

		enemyDropImage = loadScaledBitmap(R.drawable.enemy_drop, 50, 66);

		enemyDeadImage = loadScaledBitmap(R.drawable.enemy_dead, 150, 66);

		numberImage = loadScaledBitmap(R.drawable.num, 35, 30);

		hurtImage = loadScaledBitmap(R.drawable.role_hurt, 360, 120);

		pauseBackgroundImage = loadScaledBitmap(R.drawable.pause_bg, 10, 10);

		pauseResumeImage = loadScaledBitmap(R.drawable.pause_resume, 200, 60);

		runPanelImage = loadScaledBitmap(R.drawable.run_panel, 130, 40);

		distanceImage = loadScaledBitmap(R.drawable.dis, 300, 30);

		roadblockImage = loadScaledBitmap(R.drawable.roadblock, 180, 25);

		dartImage = loadScaledBitmap(R.drawable.dart, 560, 70);

		dartShowImage = loadScaledBitmap(R.drawable.dartshow, 25, 25);

		flyImage = loadScaledBitmap(R.drawable.role_fly, 490, 70);

		powerBarImage = loadScaledBitmap(R.drawable.power_bar, 303, 36);

		tapToContinueImage = loadScaledBitmap(R.drawable.taptocontinue, 180, 40);
		// The engine is created here, after all bitmaps, and exists before any activity's onCreate
		// runs, since the Application is created first.
		engine = new SoundEngine(getBaseContext());
		engine.setSoundOn(true);
		Log.v("", "Applictation OnCreate");
	}

	@Override
	public void onTerminate() {
		// onTerminate does not call finalize, so nothing in this class frees the bitmaps or the
		// engine from here.
		super.onTerminate();
	}

}
