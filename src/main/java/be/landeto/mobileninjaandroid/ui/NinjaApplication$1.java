package be.landeto.mobileninjaandroid.ui;

import be.landeto.commons.http.model.authentication.KarmaResponse;
import be.landeto.mobileninjaandroid.models.NinjaUser;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * Startup karma refresh result. A failure is ignored and the stored value stays.
 */
class NinjaApplication$1 implements RequestListener<KarmaResponse> {

	final NinjaApplication application;
	NinjaApplication$1(NinjaApplication paramNinjaApplication) {
		application = paramNinjaApplication;
	}
	@Override
	public void onRequestSuccess(KarmaResponse result) {
		storeKarma(result);
	}

	@Override
	public void onRequestFailure(SpiceException exception) {
		
	}

	/**
	 * With no stored user the update is skipped instead of failing.
	 */
	public void storeKarma(KarmaResponse karma) {
		if(NinjaProfileUtil.getInstance().getUser() != null) {
			NinjaUser user = NinjaProfileUtil.getInstance().getUser();
			user.setKarma(karma.karma);
			NinjaProfileUtil.getInstance().saveUser(user);
		}
	}

}
