package be.landeto.mobileninjaandroid.ui;

import android.app.Application;
import android.text.TextUtils;

import be.landeto.commons.helpers.ScreenUtils;
import be.landeto.commons.helpers.SettingsUtils;
import be.landeto.commons.helpers.UrlHelper;
import be.landeto.commons.http.requests.GetKarmaRequest;
import be.landeto.mobileninjaandroid.api.NinjaHttpService;
import be.landeto.mobileninjaandroid.settings.NinjaConfig;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;

public class NinjaApplication extends Application {

    private NinjaConfig config;
	private long startTime;
	
    @Override
    public void onCreate() {
        // Activities reach these helpers through getInstance, so they are set up before
        // super.onCreate.
        config = NinjaConfig.getInstance();
		startTime = System.currentTimeMillis();

		ScreenUtils.init(getApplicationContext());

		UrlHelper.init(config.getBaseUrl(), "nl",
				true, "BANID");
		SettingsUtils.init(getApplicationContext());
		NinjaProfileUtil.init(NinjaApplication.this);
		super.onCreate();

		// A karma refresh at launch is requested only when a token is stored.
		if(!TextUtils.isEmpty(NinjaProfileUtil.getInstance().getToken())) {
			
			NinjaApplication$NinjaSpiceManager mSpiceManager = new NinjaApplication$NinjaSpiceManager(
					this,
					NinjaHttpService.class);
			mSpiceManager.start(this);
			mSpiceManager.execute(new GetKarmaRequest(), new NinjaApplication$1(this));

		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
