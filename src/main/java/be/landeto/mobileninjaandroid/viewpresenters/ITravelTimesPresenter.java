/*
 * Declares the single request a travel-times presenter serves: loading travel times.
 */
package be.landeto.mobileninjaandroid.viewpresenters;

public interface ITravelTimesPresenter {

	public void loadTravelTimes();

}
