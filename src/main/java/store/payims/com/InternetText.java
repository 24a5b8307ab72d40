/*
 * Fetches a URL's body as text over HttpURLConnection and checks whether the device has a
 * connected network. get reads the whole reply into memory, decodes it as UTF-8 and throws on any
 * I/O failure. getText wraps get and turns every failure into one fixed message. The connectivity
 * check is an instance method because it needs a Context to reach the connectivity service.
 */
package store.payims.com;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class InternetText {

    Context context;

    public InternetText(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, info is null, so this returns false instead of throwing.
        return info != null && info.isConnected();
    }

    /**
     * The reply body as sent. Callers compare the failure text with ==, so it is returned as the literal itself.
     */
    public static String getText(String url) {
        try {
            return get(url);
        } catch (Exception e) {
            return "Check Internet Connection...";
        }
    }

    static String get(String url) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = con.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Copies the stream in 4096-byte chunks until read returns -1 at the end of the
            // stream.
            while ((n = in.read(buf)) != -1)
                out.write(buf, 0, n);
            in.close();
            return out.toString("UTF-8");
        } finally {
            // Runs whether reading succeeds or throws, so the connection is released on both
            // paths.
            con.disconnect();
        }
    }
}
