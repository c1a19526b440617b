/*
 * A relative layout with no behaviour of its own beyond the XML constructor.
 */
package be.landeto.commons.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TrafficEventView extends RelativeLayout {
    public TrafficEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
