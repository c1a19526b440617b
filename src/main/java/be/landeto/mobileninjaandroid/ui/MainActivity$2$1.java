package be.landeto.mobileninjaandroid.ui;

import be.landeto.commons.helpers.MapsUtils;

class MainActivity$2$1 implements Runnable {
	
    final MainActivity$2 activity2;

    MainActivity$2$1(MainActivity$2 activity) {
    	activity2 = activity;
    }

    @Override
    public void run() {

        // Does nothing until setupMap has created an overlay. After a connectivity change it adds
        // a new overlay and clears the flag; otherwise it uses the existing one.
        if (activity2.activity.tileOverlay != null) {
            if (activity2.activity.mapNeedsRefresh) {
                activity2.activity.tileOverlay = activity2.activity.map.addTileOverlay(MapsUtils.createTileOverlay(activity2.activity.config2.getTileUrl(), activity2.activity));
                activity2.activity.mapNeedsRefresh = false;
            } else {

            	activity2.activity.tileOverlay.clearTileCache();
            }
        }
    }
}
