package com.jalbeza.app.fingerprintlock;

/**
 * One entry of a picker: its position, the resource it selects and the icon that shows it.
 */
public class Element {
    private int index;
    private int resourceId;
    private int iconResourceId;

    public Element(int index, int resourceId, int iconResourceId) {
        this.index = index;
        this.resourceId = resourceId;
        this.iconResourceId = iconResourceId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }
}
