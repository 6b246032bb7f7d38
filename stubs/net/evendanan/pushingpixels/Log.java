// Stand-in for net.evendanan.pushingpixels.Log (AnySoftKeyboard's logging helper, not served):
// hands the message to android.util.Log.
package net.evendanan.pushingpixels;

public class Log {

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, msg);
    }
}
