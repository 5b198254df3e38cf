/*
 * Holds nothing; the constructor takes a timeout value and discards it.
 */
package com.galsavik.homedelivery.utils;

public class FinalVariable {

    public FinalVariable(long SPLASH_TIME_OUT) {
    }

}
