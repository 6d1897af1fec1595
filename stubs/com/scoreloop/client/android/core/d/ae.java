// Stands in for the Scoreloop client library (in-memory, no server).
package com.scoreloop.client.android.core.d;

import com.scoreloop.client.android.core.model.User;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.Score;

/** User controller: signs the session user in and stores its login and e-mail, refusing a bad e-mail or a taken login. */
public class ae extends z {
	private final ab observer;

	public ae(ab observer) {
		super(observer);
		this.observer = observer;
	}

	public void c() {
		Session.getCurrent().authenticate();
		User user = Session.getCurrent().getUser();
		String email = user.getEmail();
		if (email != null && email.length() > 0 && email.indexOf('@') < 0) {
			post(() -> observer.a());
			return;
		}
		for (Score score : Session.getCurrent().scores()) {
			if (score.getUser() != user && user.getLogin() != null && user.getLogin().equals(score.getUser().getLogin())) {
				post(() -> observer.c());
				return;
			}
		}
		done();
	}
}
