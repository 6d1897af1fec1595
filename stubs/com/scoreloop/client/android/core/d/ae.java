// Stands in for the Scoreloop client library (in-memory, no server).
package com.scoreloop.client.android.core.d;

import com.scoreloop.client.android.core.b.g;
import com.scoreloop.client.android.core.b.l;
import com.scoreloop.client.android.core.b.r;

/** User controller: signs the session user in and stores its login and e-mail, refusing a bad e-mail or a taken login. */
public class ae extends z {
	private final ab observer;

	public ae(ab observer) {
		super(observer);
		this.observer = observer;
	}

	public void c() {
		l.a().authenticate();
		g user = l.a().f();
		String email = user.d();
		if (email != null && email.length() > 0 && email.indexOf('@') < 0) {
			post(() -> observer.a());
			return;
		}
		for (r score : l.a().scores()) {
			if (score.getUser() != user && user.f() != null && user.f().equals(score.getUser().f())) {
				post(() -> observer.c());
				return;
			}
		}
		done();
	}
}
