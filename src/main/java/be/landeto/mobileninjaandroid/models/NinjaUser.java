/*
 * Subclass of Profile that adds no fields or methods of its own.
 */
package be.landeto.mobileninjaandroid.models;

import be.landeto.commons.http.model.authentication.Profile;

public class NinjaUser extends Profile
{
}
