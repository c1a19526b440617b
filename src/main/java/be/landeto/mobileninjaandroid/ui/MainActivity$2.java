package be.landeto.mobileninjaandroid.ui;

class MainActivity$2 implements Runnable {
	
	final MainActivity activity;
    MainActivity$2(MainActivity paramMainActivity) {
    	activity = paramMainActivity;
    }

    /**
     * Overlay work is posted to the UI thread, while the traffic data requests go out right away.
     */
    @Override
    public void run() {
    	refreshOverlay();
        activity.loadTrafficData();
    }

    private void refreshOverlay() {
        activity.runOnUiThread(new MainActivity$2$1(this));
    }
}
