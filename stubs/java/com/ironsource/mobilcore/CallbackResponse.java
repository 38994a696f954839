/* Stand-in for the MobileCore SDK (not served here): only the calls that the project makes. */
package com.ironsource.mobilcore;

public interface CallbackResponse {
    enum TYPE {
        AD_CLOSED
    }

    void onConfirmation(MobileCore.AD_UNIT_TRIGGER trigger, TYPE type);
}
