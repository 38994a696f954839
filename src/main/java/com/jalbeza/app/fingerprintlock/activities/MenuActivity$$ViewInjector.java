/*
 * Wires the activity's banner container: inject looks the required view up by id through the
 * finder and stores it, and reset clears it to null.
 */
package com.jalbeza.app.fingerprintlock.activities;

import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.jalbeza.app.fingerprintlock.R;

public class MenuActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MenuActivity target, Object source) {
        target.bannerContainer = (RelativeLayout) finder.findRequiredView(source, R.id.bannerContainer, "field 'bannerContainer'");
  }

  public static void reset(MenuActivity target) {
        target.bannerContainer = null;
  }
}
