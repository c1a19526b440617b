/*
 * SpiceManager tied to NinjaApplication that, when constructed, sets RoboSpice's Ln logger to
 * report errors only.
 */
package be.landeto.mobileninjaandroid.ui;

import android.util.Log;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.SpiceService;

import roboguice.util.temp.Ln;

class NinjaApplication$NinjaSpiceManager extends SpiceManager {
	
	final NinjaApplication application;	
	public NinjaApplication$NinjaSpiceManager(NinjaApplication ninjaApplication, Class<? extends SpiceService> spiceServiceClass) {
		super(spiceServiceClass);
		application = ninjaApplication;
		Ln.getConfig().setLoggingLevel( Log.ERROR );
	}
}
