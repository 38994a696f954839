/*
 * Binds the lock screen's view fields to views in an inflated layout, and clears them again.
 * inject looks up each id through the supplied finder, casts it to the field's type and stores it
 * on the target. reset sets the same twelve fields back to null so the views can be released.
 */
package com.jalbeza.app.fingerprintlock.activities;

import android.widget.Button;
import android.widget.DigitalClock;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalbeza.app.fingerprintlock.R;

public class LockScreenActivity$$ViewInjector {
    /**
     * The finder decides how source is searched, so one method serves any source kind it supports.
     * findRequiredView gets a description naming the field, which it uses when the id cannot be
     * found. viewBackground and viewFingerprint need no cast because their fields are plain View.
     */
    public static void inject(ButterKnife.Finder finder, final LockScreenActivity target, Object source) {
        target.layoutClock = (LinearLayout) finder.findRequiredView(source, R.id.layoutClock, "field 'layoutClock'");
        target.layoutMain = (RelativeLayout) finder.findRequiredView(source, R.id.layoutMain, "field 'layoutMain'");
        target.digitalClock = (DigitalClock) finder.findRequiredView(source, R.id.digitalClock, "field 'digitalClock'");
        target.textViewDate = (TextView) finder.findRequiredView(source, R.id.textViewDate, "field 'textViewDate'");
        target.viewBackground = finder.findRequiredView(source, R.id.viewBackground, "field 'viewBackground'");
        target.imageViewImageBackground = (ImageView) finder.findRequiredView(source, R.id.imageViewImageBackground, "field 'imageViewImageBackground'");
        target.viewFingerprint = finder.findRequiredView(source, R.id.viewFingerprint, "field 'viewFingerprint'");
        target.buttonScanning = (Button) finder.findRequiredView(source, R.id.buttonScanning, "field 'buttonScanning'");
        target.imageViewScanner = (ImageView) finder.findRequiredView(source, R.id.imageViewScanner, "field 'imageViewScanner'");
        target.textViewResult = (TextView) finder.findRequiredView(source, R.id.textViewResult, "field 'textViewResult'");
        target.layoutStickezz = (RelativeLayout) finder.findRequiredView(source, R.id.layoutStickezz, "field 'layoutStickezz'");
        target.layoutStickezzMobilecore = (RelativeLayout) finder.findRequiredView(source, R.id.layoutStickezzMobilecore, "field 'layoutStickezzMobilecore'");
    }

    /**
     * Takes the same target that inject filled. After it runs, every one of these fields reads
     * null until inject runs again.
     */
    public static void reset(LockScreenActivity target) {
        target.layoutClock = null;
        target.layoutMain = null;
        target.digitalClock = null;
        target.textViewDate = null;
        target.viewBackground = null;
        target.imageViewImageBackground = null;
        target.viewFingerprint = null;
        target.buttonScanning = null;
        target.imageViewScanner = null;
        target.textViewResult = null;
        target.layoutStickezz = null;
        target.layoutStickezzMobilecore = null;
    }
}
