// Stand-in for the carrier phone-number authentication SDK (one-key login): it hands back a token that the
// app's server exchanges for the phone number of this device's SIM. Here the number is the setting
// "signin.numberauth.phone"; without it there is no SIM to read and the SDK fails.
package signin;

public final class NumberAuth {
    private NumberAuth() {
    }

    /** The login token of this device's number, or null when none can be had. */
    public static String getLoginToken() {
        String phone = System.getProperty("signin.numberauth.phone");
        return phone == null || phone.isEmpty() ? null : "numberauth:" + phone;
    }
}
