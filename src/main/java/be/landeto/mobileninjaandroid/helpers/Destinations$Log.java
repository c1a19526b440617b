package be.landeto.mobileninjaandroid.helpers;

/**
 * write has an empty body, so every message passed to it is dropped.
 */
class Destinations$Log
{
	public static void write (String msg)
	{
	}
}
