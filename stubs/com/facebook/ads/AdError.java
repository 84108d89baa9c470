/*
 * Plain stand-in for the ad service's AdError; the ad service is not rebuilt here.
 */
package com.facebook.ads;

public class AdError {

    private final String errorMessage;

    /**
     * Only a message is stored here. The SDK's AdError also carries an error code, read with
     * getErrorCode.
     */
    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorMessage;
    }
}
