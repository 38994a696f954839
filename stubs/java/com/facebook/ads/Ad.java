/* Stand-in for the Facebook Audience Network SDK (not usable here): only the calls that the project makes. */
package com.facebook.ads;

public interface Ad {
}
