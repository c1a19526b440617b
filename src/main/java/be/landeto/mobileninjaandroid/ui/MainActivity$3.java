package be.landeto.mobileninjaandroid.ui;

class MainActivity$3 implements Runnable {
	
	final MainActivity activity;
    MainActivity$3(MainActivity paramMainActivity) {
    	activity = paramMainActivity;
    }

    @Override
    public void run() {
        // Polling stops once location text is turned off, because nothing reschedules it.
        if (activity.locationTextButton != null && activity.locationTextButton.isChecked()) {
            activity.requestRoadInformation();
        }
    }
}
