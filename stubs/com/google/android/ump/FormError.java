// Stand-in for Google UMP, the User Messaging Platform consent SDK (not served): only the members the app calls; the consent form loads at once, shows nothing and reports its dismissal; no request leaves the machine.
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() { return errorCode; }
    public String getMessage() { return message; }
}
