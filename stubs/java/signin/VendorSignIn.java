// Stand-in for the phone vendors' account SDKs (Huawei / Xiaomi account kit): signing in with the vendor
// account hands back an authorization code for the app's server. Here the code names a vendor account id
// taken from the setting "signin.vendor.account" (default "vendor-user"); the account server stand-in
// reads it back.
package signin;

public final class VendorSignIn {
    private VendorSignIn() {
    }

    /** Signs in with the vendor account of the given channel ("huawei" / "xiaomi") and returns its code. */
    public static String signIn(String channel) {
        return "vendor:" + channel + ":" + System.getProperty("signin.vendor.account", "vendor-user");
    }
}
