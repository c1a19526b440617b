package be.landeto.mobileninjaandroid.adapter;

/**
 * Declares no fields or methods, so instances carry no state.
 */
class TravelTimesAdapter$1
{
}
