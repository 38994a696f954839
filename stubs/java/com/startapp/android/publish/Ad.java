/* Stand-in for the StartApp SDK (not served here): only the calls that the project makes. */
package com.startapp.android.publish;

public interface Ad {
    boolean isReady();
}
