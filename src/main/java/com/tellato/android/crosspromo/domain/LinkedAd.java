/*
 * A plain holder filled once from one JSON object, with getters only.
 */
package com.tellato.android.crosspromo.domain;

import org.json.JSONObject;

/**
 * One house ad, as the cross-promotion server sends it.
 */
public class LinkedAd {
    private String id;
    private String title;
    private String link;
    private String adEventClicled;
    private String adEventView;

    /**
     * optString gives an empty string for a missing key, so a field the server leaves out reads as
     * empty rather than null.
     */
    public LinkedAd(JSONObject json) {
        id = json.optString("id");
        title = json.optString("title");
        link = json.optString("link");
        // These two fields are filled from the keys eventClick and eventView.
        adEventClicled = json.optString("eventClick");
        adEventView = json.optString("eventView");
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getAdEventClicled() {
        return adEventClicled;
    }

    public String getAdEventView() {
        return adEventView;
    }
}
