// Stands in for the Scoreloop client library (in-memory, no server).
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

/** User controller: signs the session user in and stores its login and e-mail, refusing a bad e-mail or a taken login. */
public class UserController extends RequestController {
	private final UserControllerObserver observer;

	public UserController(UserControllerObserver observer) {
		super(observer);
		this.observer = observer;
	}

	public void updateUser() {
		Session.getCurrent().authenticate();
		User user = Session.getCurrent().getUser();
		String email = user.getEmail();
		if (email != null && email.length() > 0 && email.indexOf('@') < 0) {
			post(() -> observer.onInvalidEmail());
			return;
		}
		for (Score score : Session.getCurrent().scores()) {
			if (score.getUser() != user && user.getLogin() != null && user.getLogin().equals(score.getUser().getLogin())) {
				post(() -> observer.onLoginTaken());
				return;
			}
		}
		done();
	}
}
