// Stands in for Play services' ApiException (com.google.android.gms.common.api.ApiException): a failed call's status.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final Status status;

    public ApiException(Status status) {
        super(String.valueOf(status.getStatusCode()));
        this.status = status;
    }

    public int getStatusCode() {
        return this.status.getStatusCode();
    }
}
