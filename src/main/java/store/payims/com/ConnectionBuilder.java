package store.payims.com;

import android.util.Log;

public class ConnectionBuilder {

    /**
     * Body of a GET on url, or null when it fails.
     */
    public String methodGet(String url) {
        try {
            return InternetText.get(url);
        } catch (Exception e) {
            Log.d("ConnectionBuilder", "methodGet " + e);
            return null;
        }
    }
}
