/*
 * Shows user widgets, each as a WidgetView bound to one record and marked selected by that
 * record's flag. setUserWidgets swaps the whole list and removeUserWidget drops one entry; both
 * call notifyDataSetChanged so the list redraws. A null list counts as empty.
 */
package be.landeto.mobileninjaandroid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import be.landeto.commons.http.model.userwidgets.UserWidgetWithTravelTimeAndAlerts;
import be.landeto.mobileninjaandroid.views.WidgetView;

import java.util.List;

public class WidgetAdapter extends BaseAdapter
{
    private Context context;

    private List<UserWidgetWithTravelTimeAndAlerts> userWidgets = null;

    public WidgetAdapter(Context context, List<UserWidgetWithTravelTimeAndAlerts> userWidgets)
    {
        this.context = context;
        this.userWidgets = userWidgets;
    }

    @Override
    public int getCount()
    {
        return userWidgets != null ? userWidgets.size() : 0;
    }

    @Override
    public Object getItem(int i)
    {
        return userWidgets != null ? userWidgets.get(i) : null;
    }

    @Override
    public long getItemId(int i)
    {
        // Row ids come from the widget's own id, so an id names a widget rather than a position; a
        // null list falls back to the position.
        return userWidgets != null ? userWidgets.get(i).getUserWidget().getId() : i;
    }

    public void setUserWidgets(List<UserWidgetWithTravelTimeAndAlerts> widgets)
    {
        this.userWidgets = widgets;
        notifyDataSetChanged();
    }

    public void removeUserWidget(UserWidgetWithTravelTimeAndAlerts widget)
    {
        // contains is checked first so notifyDataSetChanged runs only when an entry really goes;
        // matching uses equals.
        if (userWidgets != null && userWidgets.contains(widget))
        {
            userWidgets.remove(widget);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        UserWidgetWithTravelTimeAndAlerts widget = (UserWidgetWithTravelTimeAndAlerts) getItem(position);

        View v;

        // A recycled view is reused as it is and cast to WidgetView, the only view type this
        // adapter creates.
        if (view == null)
            v = new WidgetView(context, null);
        else
            v = view;

        ((WidgetView) v).bind(widget);

        if(widget.isSelected())
            ((WidgetView)v).setSelected(true);
        else
            ((WidgetView)v).setSelected(false);

        return v;
    }
}
