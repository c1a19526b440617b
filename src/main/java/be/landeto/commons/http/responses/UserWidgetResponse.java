/*
 * Names a UserWidget as a response type without adding any fields.
 */
package be.landeto.commons.http.responses;

import be.landeto.commons.http.model.userwidgets.UserWidget;

public class UserWidgetResponse extends UserWidget
{
}
