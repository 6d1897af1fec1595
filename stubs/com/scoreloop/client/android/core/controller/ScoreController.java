// Stands in for the Scoreloop client library (in-memory, no server).
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/** Score controller: submits a score; the leaderboard keeps each user's best per mode. */
public class ScoreController extends RequestController {
	public ScoreController(RequestControllerObserver observer) {
		super(observer);
	}

	public void submitScore(Score score) {
		Session.getCurrent().authenticate();
		List<Score> scores = Session.getCurrent().scores();
		Score best = score;
		for (Iterator<Score> it = scores.iterator(); it.hasNext();) {
			Score old = it.next();
			if (old.getUser() == score.getUser() && Objects.equals(old.getMode(), score.getMode())) {
				if (old.getResult() > best.getResult()) {
					best = old;
				}
				it.remove();
			}
		}
		scores.add(best);
		done();
	}
}
