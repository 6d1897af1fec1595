// Stands in for the Scoreloop client library (in-memory, no server).
package com.scoreloop.client.android.core.d;

import com.scoreloop.client.android.core.b.g;
import com.scoreloop.client.android.core.b.l;
import com.scoreloop.client.android.core.b.r;
import com.scoreloop.client.android.core.b.s;

import java.util.ArrayList;
import java.util.List;

/** Scores controller: loads a range of the leaderboard of one mode, best first. */
public class ad extends z {
	private Integer mode = 0;
	private s range = new s(0, 20);
	private s loaded = new s(0, 0);
	private List<r> scores = new ArrayList<r>();
	private int total;

	public ad(b observer) {
		super(observer);
	}

	public void a(Integer mode) {
		this.mode = mode;
	}

	public void a(s range) {
		this.range = range;
	}

	/** The range the next load asks for. */
	public s i() {
		return range;
	}

	/** The range last loaded. */
	public s c() {
		return loaded;
	}

	/** The scores last loaded, ranked. */
	public List<r> j() {
		return scores;
	}

	public boolean k() {
		return loaded.b() + loaded.a() < total;
	}

	public boolean l() {
		return loaded.b() > 0;
	}

	/** Loads the range that holds the user's score. */
	public void a(g user) {
		List<r> ranked = ranking();
		for (r score : ranked) {
			if (score.getUser() == user) {
				range.a((score.getRank() - 1) / range.a() * range.a());
			}
		}
		m();
	}

	/** Loads the range. */
	public void m() {
		List<r> ranked = ranking();
		total = ranked.size();
		loaded = new s(range.b(), range.a());
		scores = new ArrayList<r>(ranked.subList(Math.min(range.b(), total), Math.min(range.b() + range.a(), total)));
		done();
	}

	private List<r> ranking() {
		List<r> ranked = new ArrayList<r>();
		for (r score : l.a().scores()) {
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
