/*
 * Empty event class: an instance carries no data, only its type.
 */
package be.landeto.mobileninjaandroid.ottoevents;

public class FavoriteSelectedEvent
{
}
