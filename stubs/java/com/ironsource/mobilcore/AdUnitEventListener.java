/* Stand-in for the MobileCore SDK (not served here): only the calls that the project makes. */
package com.ironsource.mobilcore;

public interface AdUnitEventListener {
    enum EVENT_TYPE {
        AD_UNIT_READY,
        AD_UNIT_DISMISSED
    }

    void onAdUnitEvent(MobileCore.AD_UNITS units, EVENT_TYPE type, MobileCore.AD_UNIT_TRIGGER... triggers);
}
