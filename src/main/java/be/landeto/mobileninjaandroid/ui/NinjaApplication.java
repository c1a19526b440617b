/*
 * Sets up the app-wide helper singletons at startup and, when a token is stored, fetches the
 * user's karma once. ScreenUtils, UrlHelper, SettingsUtils and NinjaProfileUtil are initialised
 * before super.onCreate. NinjaProfileUtil must be initialised before its token is read below. The
 * spice manager created here is started with this application and sends a single karma request,
 * whose listener writes the value into the saved user.
 */
package be.landeto.mobileninjaandroid.ui;

import android.app.Application;
import android.text.TextUtils;

import be.landeto.commons.helpers.ScreenUtils;
import be.landeto.commons.helpers.SettingsUtils;
import be.landeto.commons.helpers.UrlHelper;
import be.landeto.commons.http.model.authentication.KarmaResponse;
import be.landeto.commons.http.requests.GetKarmaRequest;
import be.landeto.mobileninjaandroid.api.NinjaHttpService;
import be.landeto.mobileninjaandroid.models.NinjaUser;
import be.landeto.mobileninjaandroid.settings.NinjaConfig;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class NinjaApplication extends Application {

    private NinjaConfig config;
	private long startTime;
	
    @Override
    public void onCreate() {
        config = NinjaConfig.getInstance();
		startTime = System.currentTimeMillis();

		ScreenUtils.init(getApplicationContext());

		UrlHelper.init(config.getBaseUrl(), "nl",
				true, "BANID");
		SettingsUtils.init(getApplicationContext());
		NinjaProfileUtil.init(NinjaApplication.this);
		super.onCreate();

		// Without a stored token, no manager is created and no request is sent.
		if(!TextUtils.isEmpty(NinjaProfileUtil.getInstance().getToken())) {
			
			NinjaApplication$NinjaSpiceManager spiceManager = new NinjaApplication$NinjaSpiceManager(
					this,
					NinjaHttpService.class);
			// The manager must be started before execute so the request can reach the service.
			spiceManager.start(this);
			spiceManager.execute(new GetKarmaRequest(), new KarmaListener(this));

		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	static class KarmaListener implements RequestListener<KarmaResponse> {

		final NinjaApplication application;
		KarmaListener(NinjaApplication ninjaApplication) {
			application = ninjaApplication;
		}
		@Override
		public void onRequestSuccess(KarmaResponse result) {
			storeKarma(result);
		}

		@Override
		public void onRequestFailure(SpiceException exception) {

		}

		public void storeKarma(KarmaResponse karma) {
			// A missing user leaves the karma unsaved instead of throwing.
			if(NinjaProfileUtil.getInstance().getUser() != null) {
				NinjaUser user = NinjaProfileUtil.getInstance().getUser();
				user.setKarma(karma.karma);
				NinjaProfileUtil.getInstance().saveUser(user);
			}
		}

	}
}
