/* Stand-in for Google Play services' App Invites (not served here): only the calls that the project makes. */
package com.google.android.gms.appinvite;

import android.content.Intent;

public class AppInviteInvitation {

    public static class IntentBuilder {
        private final Intent intent = new Intent("com.google.android.gms.appinvite.ACTION_APP_INVITE");

        public IntentBuilder(CharSequence title) {
            intent.putExtra("title", title);
        }

        public IntentBuilder setMessage(CharSequence message) {
            intent.putExtra("message", message);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
