/*
 * Writes widget rows through the app's content provider. updateWidget matches the row by widget id
 * and reports true only when exactly one row changed; deleteWidgets removes every row whose
 * widgetid is above -1 and reports whether any were removed.
 */
package be.landeto.mobileninjaandroid.helpers;

import android.content.Context;

import be.landeto.commons.http.model.userwidgets.UserWidgetWithTravelTimeAndAlerts;
import be.landeto.mobileninjaandroid.contentproviders.MobileNinjaContentProvider;

public class Widgets {

	public static boolean updateWidget(Context context, UserWidgetWithTravelTimeAndAlerts widget) {
		int rows = context.getContentResolver().update(MobileNinjaContentProvider.widgetsUri, 
				widget.toContentValues(),
				"widgetid = ?",  
				new String[]{""+widget.getUserWidget().getId()});
		return (rows == 1);
	}

	public static boolean deleteWidgets(Context context) {
		int rows = context.getContentResolver().delete(MobileNinjaContentProvider.widgetsUri, "widgetid > ?", new String[]{"-1"});
		return (rows > 0);
	}
}
