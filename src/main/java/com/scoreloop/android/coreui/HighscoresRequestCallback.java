/*
 * Observer for the scores request that the highscores screen runs in two passes. With scope ME it
 * looks for the current user's score in the loaded range, shows it in myScoreView, switches scope
 * to OTHER and loads the range again; with scope OTHER it fills the list, padding it with null
 * rows that act as navigation entries, then hides progress and unlocks the controls. A failure
 * passes dialog id 3, which ScoreloopBaseActivity maps to the network error message.
 */
package com.scoreloop.android.coreui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obvelin.game.fight2.R;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;

import java.util.ArrayList;
import java.util.List;

final class HighscoresRequestCallback implements RequestControllerObserver
{
	private HighscoresActivity activity;

	HighscoresRequestCallback(HighscoresActivity activity) {
		this.activity = activity;
	}

	static void showScore(View row, Score score) {
		((TextView)row.findViewById(R.id.rank)).setText(score.getRank() + ".");
		((TextView)row.findViewById(R.id.login)).setText(score.getUser().getLogin());
		((TextView)row.findViewById(R.id.score)).setText(String.valueOf(score.getResult().longValue()));
	}

	@Override
	public final void onSuccess(RequestController controller) {
		final List<Score> scores = activity.scoresController.getScores();
		if (activity.scope == RankScope.ME) {
			for (Score score : scores) {
				// Users are compared by reference, so a match needs the very object the session
				// holds.
				if (score.getUser() == Session.getCurrent().getUser()) {
					showScore(activity.myScoreView, score);
					activity.myScoreView.setVisibility(View.VISIBLE);
				}
			}
			// Marked loaded whether or not a row matched, so the second pass always runs.
			HighscoresActivity.markMyScoreLoaded(activity);
			activity.scope = RankScope.OTHER;
			activity.scoresController.loadRange();
			return;
		}
		// Rows without a score navigate: top at 0 and previous at 1 when there is a previous range, next last
		final List<Score> rows = new ArrayList<Score>(scores);
		// Both inserts go to the front: with scores A and B and both ranges, rows become null,
		// null, A, B, null.
		if (activity.scoresController.hasPreviousRange()) {
			rows.add(0, null);
			rows.add(0, null);
		}
		if (activity.scoresController.hasNextRange()) {
			rows.add(null);
		}
		activity.scoreList.setAdapter(new ArrayAdapter<Score>(activity, R.layout.sl_score_row, rows) {
			@Override
			public View getView(int pos, View row, ViewGroup parent) {
				if (row == null) {
					row = activity.getLayoutInflater().inflate(R.layout.sl_score_row, parent, false);
				}
				Score score = getItem(pos);
				// Without a previous range the only null is the last row, so it reads next unless
				// the scores had zero or one entries, when its position 0 or 1 labels it top or
				// previous.
				if (score != null) {
					showScore(row, score);
				} else {
					((TextView)row.findViewById(R.id.rank)).setText("");
					((TextView)row.findViewById(R.id.login)).setText(pos == 0 ? R.string.sl_top : pos == 1 ? R.string.sl_previous : R.string.sl_next);
					((TextView)row.findViewById(R.id.score)).setText("");
				}
				// Every row sets its highlight, so a recycled row never keeps an earlier one.
				HighscoresActivity.highlightRow(row, score != null && score.getUser() == Session.getCurrent().getUser());
				return row;
			}
		});
		activity.showProgress(false);
		activity.setControlsLocked(false);
	}

	@Override
	public final void onFailure(Exception e) {
		HighscoresActivity.stopProgressAndShowDialog(activity, 3);
	}
}
