/*
 * Empty event class whose meaning lies only in its type; it carries no data.
 */
package be.landeto.mobileninjaandroid.ottoevents;

public class PopBackStackEvent
{
}
