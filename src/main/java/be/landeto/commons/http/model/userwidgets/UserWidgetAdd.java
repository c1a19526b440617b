package be.landeto.commons.http.model.userwidgets;

/**
 * The model for saving a user widget
 */
public class UserWidgetAdd extends UserWidget {
}
