/*
 * Shows the leaderboard. onCreate wires the views and listeners, then either logs the user in
 * through UserController, whose callback goes on to loadScores, or calls loadScores directly.
 * Loading stores a 20-entry range from the top and fetches the user's own rank first; every load
 * locks the controls and shows progress until a callback undoes them. The visible flag, kept by
 * onResume and onPause, stops dialogs from opening while the screen is paused.
 */
package com.scoreloop.android.coreui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvelin.game.fight2.R;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.GameMode;
import com.scoreloop.client.android.core.model.Range;
import com.scoreloop.client.android.core.model.Session;

import java.util.List;

public class HighscoresActivity extends ScoreloopBaseActivity
{
	ScoresController scoresController;
	int           selectedMode;
	ListView      scoreList;
	TextView loginTitle;
	/**
	 * Set by markMyScoreLoaded; until then refreshMyScore(false) does nothing.
	 */
	boolean myScoreLoaded;
	LinearLayout      myScoreView;
	/**
	 * Which load is in flight: ME for the user's own rank, OTHER for a paged range.
	 */
	RankScope     scope;
	boolean visible;

	/**
	 * Finishes this screen after starting the profile, so Back does not return here.
	 */
	final void openProfile() {
		startActivity(new Intent(this, ProfileActivity.class));
		finish();
	}

	static void markMyScoreLoaded(HighscoresActivity activity) {
		activity.myScoreLoaded = true;
	}

	final void loadScores() {
		List<GameMode> gameModes = Session.getCurrent().getGameModes();
		gameModes.remove(GameMode.none());

		new ArrayAdapter<GameMode>(this, R.layout.sl_spinner_item, gameModes)
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Stores a 20-row range from the top on the controller; the request actually sent here is
		// the own-rank load in refreshMyScore(true).
		scoresController.setRange(new Range(0, 20));

		setControlsLocked(true);
		showProgress(true);
		refreshMyScore(true);
	}

	static void highlightRow(View scoreView, boolean highlight) {
		final int color = highlight ? 0xff379fd0 : Color.WHITE;

		((TextView)scoreView.findViewById(R.id.rank)).setTextColor(color);
		((TextView)scoreView.findViewById(R.id.login)).setTextColor(color);
		((TextView)scoreView.findViewById(R.id.score)).setTextColor(color);

	}

	/**
	 * Progress always stops, but the dialog opens only while the screen is resumed.
	 */
	static void stopProgressAndShowDialog(HighscoresActivity activity, int dialogId) {
		activity.showProgress(false);
		if (activity.visible) {
			activity.showDialog(dialogId);
		}
	}

	final void setControlsLocked(boolean locked) {
		findViewById(R.id.game_mode_spinner).setEnabled(!locked);
		findViewById(R.id.list_view).setEnabled(!locked);
		findViewById(R.id.myscore_view).setEnabled(!locked);
	}

	/**
	 * A true argument forces the load; false reloads only after a first own-rank load has been
	 * marked, so early clicks and mode changes send nothing.
	 */
	final void refreshMyScore(boolean forceLoadFromServer) {
		// Loads the current user's own rank, blocking the controls meanwhile
		if (forceLoadFromServer || myScoreLoaded) {
			scope = RankScope.ME;
			setControlsLocked(true);
			showProgress(true);
			scoresController.loadRangeForUser(Session.getCurrent().getUser());
		}
	}

	static void reloadMyScore(HighscoresActivity activity) {
		activity.refreshMyScore(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sl_highscores);

		this.scoresController = new ScoresController(new HighscoresRequestCallback(this));

		this.loginTitle = findViewById(R.id.title_login);
		if (Session.getCurrent().isAuthenticated()) {
			loginTitle.setText(Session.getCurrent().getUser().getLogin());
		}

		this.myScoreView = findViewById(R.id.myscore_view);
		this.myScoreView.setVisibility(View.GONE);
		((TextView)this.myScoreView.findViewById(R.id.rank)).setText("");
		highlightRow(this.myScoreView, true);

		findViewById(R.id.btn_profile).setOnClickListener(new OpenProfileListener(this));
		this.myScoreView.setOnClickListener(new HighscoresBackListener(this));

		this.scoreList = findViewById(R.id.list_view);
		this.scoreList.setOnItemClickListener(new LeaderboardItemClickListener(this));

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.sl_game_modes, R.layout.sl_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner spinner = findViewById(R.id.game_mode_spinner);
		spinner.setAdapter(adapter);
		// Mode switching is offered only when the client has more than one game mode;
		// ScoreloopManager.init must have run first, since client is read without a null check.
		if (ScoreloopManager.client.getGameModes().getLength() > 1) {
			spinner.setOnItemSelectedListener(new GameModeSpinnerListener(this));
		} else {
			spinner.setVisibility(View.GONE);
		}

		if (!Session.getCurrent().isAuthenticated()) {
			setControlsLocked(true);
			showProgress(true);
			new UserController(new HighscoresLoginCallback(this)).updateUser();
		} else {
			loadScores();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, Menu.NONE, Menu.NONE, R.string.sl_profile).setIcon(R.drawable.sl_menu_profile);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item opens the profile, and only one item is ever added.
		openProfile();
		return true;
	}

	@Override
	protected void onPause() {
		this.visible = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.visible = true;
	}
}
