/*
 * Widget-removal reply carrying only the inherited success flag and error fields.
 */
package be.landeto.commons.http.responses;

public class UserWidgetRemoveResponse extends BaseUserWidgetSuccessResponse
{
}
