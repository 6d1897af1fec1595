// Stands in for the Scoreloop client library (in-memory, no server).
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Range;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import java.util.ArrayList;
import java.util.List;

/** Scores controller: loads a range of the leaderboard of one mode, best first. */
public class ScoresController extends RequestController {
	private Integer mode = 0;
	private Range range = new Range(0, 20);
	private Range loaded = new Range(0, 0);
	private List<Score> scores = new ArrayList<Score>();
	private int total;

	public ScoresController(RequestControllerObserver observer) {
		super(observer);
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	public void setRange(Range range) {
		this.range = range;
	}

	/** The range the next load asks for. */
	public Range getRange() {
		return range;
	}

	/** The range last loaded. */
	public Range getLoadedRange() {
		return loaded;
	}

	/** The scores last loaded, ranked. */
	public List<Score> getScores() {
		return scores;
	}

	public boolean hasNextRange() {
		return loaded.getLocation() + loaded.getLength() < total;
	}

	public boolean hasPreviousRange() {
		return loaded.getLocation() > 0;
	}

	/** Loads the range that holds the user's score. */
	public void loadRangeForUser(User user) {
		List<Score> ranked = ranking();
		for (Score score : ranked) {
			if (score.getUser() == user) {
				range.setLocation((score.getRank() - 1) / range.getLength() * range.getLength());
			}
		}
		loadRange();
	}

	/** Loads the range. */
	public void loadRange() {
		List<Score> ranked = ranking();
		total = ranked.size();
		loaded = new Range(range.getLocation(), range.getLength());
		scores = new ArrayList<Score>(ranked.subList(Math.min(range.getLocation(), total), Math.min(range.getLocation() + range.getLength(), total)));
		done();
	}

	private List<Score> ranking() {
		List<Score> ranked = new ArrayList<Score>();
		for (Score score : Session.getCurrent().scores()) {
			if (mode.equals(score.getMode())) {
				ranked.add(score);
			}
		}
		ranked.sort((x, y) -> Double.compare(y.getResult(), x.getResult()));
		for (int i = 0; i < ranked.size(); i++) {
			ranked.get(i).setRank(i + 1);
		}
		return ranked;
	}
}
