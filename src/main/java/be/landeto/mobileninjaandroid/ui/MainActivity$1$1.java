package be.landeto.mobileninjaandroid.ui;

class MainActivity$1$1 implements Runnable {
    final MainActivity$1 outer;

    MainActivity$1$1(MainActivity$1 activity) {
        outer = activity;
    }

    @Override
    public void run() {
        // Tells the next overlay refresh to add a new tile overlay instead of reusing the old one.
        outer.activity.mapNeedsRefresh = true;
        outer.activity.map.clear();
    }
}
