// Stands in for the Scoreloop client library (in-memory, no server).
package com.scoreloop.client.android.core.model;

/** A score: result, user, game mode, and its rank once ranked. */
public class Score {
	private final Double result;
	private final User user;
	private Integer mode;
	private int rank;

	public Score(Double result, User user) {
		this.result = result;
		this.user = user;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	public Double getResult() {
		return result;
	}

	public User getUser() {
		return user;
	}

	public Integer getMode() {
		return mode;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}
}
