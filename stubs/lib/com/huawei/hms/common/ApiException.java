// A plain stand-in for the unserved Huawei HMS SDK (com.huawei.hms.common), written from the app's
// calls. It is not the HMS service.
package com.huawei.hms.common;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
