package com.jalbeza.app.fingerprintlock;

/**
 * Implemented by MenuActivity; it declares nothing that the app uses.
 */
public interface Const {
}
