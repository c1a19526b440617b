package be.landeto.mobileninjaandroid.ui;

import be.landeto.commons.http.model.authentication.KarmaResponse;
import be.landeto.mobileninjaandroid.models.NinjaUser;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class MainActivity$6 implements RequestListener {
	
	final MainActivity activity;
	MainActivity$6(MainActivity paramMainActivity) {
		activity = paramMainActivity;
	}
	@Override
	public void onRequestSuccess(Object result) {
		storeKarma((KarmaResponse) result);
	}

	/**
	 * A failed request is ignored and the stored karma stays unchanged.
	 */
	@Override
	public void onRequestFailure(SpiceException exception) {

	}

	/**
	 * Any exception, including one from a missing stored user, is printed and swallowed, leaving
	 * karma unchanged.
	 */
	public void storeKarma(KarmaResponse karma) {
		try {
			NinjaUser user = NinjaProfileUtil.getInstance().getUser();
			user.setKarma(karma.karma);
			NinjaProfileUtil.getInstance().saveUser(user);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
