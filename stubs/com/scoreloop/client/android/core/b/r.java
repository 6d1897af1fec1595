// Stands in for the Scoreloop client library (in-memory, no server).
package com.scoreloop.client.android.core.b;

/** A score: result, user, game mode, and its rank once ranked. */
public class r {
	private final Double result;
	private final g user;
	private Integer mode;
	private int rank;

	public r(Double result, g user) {
		this.result = result;
		this.user = user;
	}

	public void a(Integer mode) {
		this.mode = mode;
	}

	public Double getResult() {
		return result;
	}

	public g getUser() {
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
