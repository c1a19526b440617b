package be.landeto.mobileninjaandroid.ui;

class MainActivity$1 implements Runnable {
    final MainActivity activity;

    MainActivity$1(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Map state is only touched on the UI thread, so the work is posted there.
        activity.runOnUiThread(new MainActivity$1$1(this));
    }
}
