// Stands in for the Scoreloop client library (in-memory, no server).
package com.scoreloop.client.android.core.d;

import com.scoreloop.client.android.core.b.l;
import com.scoreloop.client.android.core.b.r;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/** Score controller: submits a score; the leaderboard keeps each user's best per mode. */
public class ac extends z {
	public ac(b observer) {
		super(observer);
	}

	public void a(r score) {
		l.a().authenticate();
		List<r> scores = l.a().scores();
		r best = score;
		for (Iterator<r> it = scores.iterator(); it.hasNext();) {
			r old = it.next();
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
