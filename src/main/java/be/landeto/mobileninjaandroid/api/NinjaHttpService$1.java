package be.landeto.mobileninjaandroid.api;

import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;

import retrofit.RequestInterceptor;

class NinjaHttpService$1
implements RequestInterceptor
{
	final NinjaHttpService service;
	final String deviceId;

	NinjaHttpService$1(NinjaHttpService ninjahttpservice, String s)
	{
		service = ninjahttpservice;
		deviceId = s;
	}

	/**
	 * Runs for every request, so the token and locale are read fresh each time.
	 */
	@Override
	public void intercept(RequestInterceptor.RequestFacade requestfacade)
	{
		requestfacade.addHeader("x-ninja-token", NinjaProfileUtil.getInstance().getAuthToken());
		requestfacade.addHeader("x-ninja-other", deviceId);
		requestfacade.addHeader("x-ninja-source", "android");
		String s;
		// Read once, as a location event may replace it on the main thread meanwhile.
		android.location.Location location = service.lastLocation;
		if (location != null)
		{
			s = (new StringBuilder())
				.append(location.getLatitude())
				.append(":").append(location.getLongitude())
				.toString();
		}
		else
		{
			// With no location the position header is still sent, but empty; otherwise it reads
			// "lat:lon", such as "50.85:4.35".
			s = "";
		}
		requestfacade.addHeader("x-ninja-position", s);
		requestfacade.addHeader("x-ninja-language", NinjaProfileUtil.getInstance().getLocale());
	}
}
