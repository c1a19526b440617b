package be.landeto.mobileninjaandroid.ui;

/**
 * Declares no fields or methods.
 */
class PublicTransportRouteDetailsActivity$1 {
}
