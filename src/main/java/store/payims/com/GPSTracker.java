/*
 * Listens for location fixes from the network and GPS providers and keeps the latest latitude and
 * longitude in two fields that the getters read. The constructor registers this object for updates
 * with each enabled provider and seeds the fields from that provider's last known fix; later fixes
 * arrive through onLocationChanged. canGetLocation turns true as soon as one provider is enabled,
 * even before any fix arrives, in which case latitude and longitude still read 0.
 * showSettingsAlert is separate: it offers a dialog that opens the system location settings.
 */
package store.payims.com;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

/**
 * Latitude and longitude from the GPS or network provider: the last known fix, then every update while it lives.
 */
public class GPSTracker implements LocationListener {

    Context context;
    /**
     * Stays false unless at least one provider reports enabled before any SecurityException is
     * thrown.
     */
    boolean canGetLocation = false;
    double latitude, longitude;

    public GPSTracker(Context context) {
        this.context = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Network first, so that a GPS fix, when there is one, wins.
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    canGetLocation = true;
                    // Asks for updates about every 1000 ms with a minimum distance of 0 metres,
                    // delivered to onLocationChanged on this object.
                    locationManager.requestLocationUpdates(provider, 1000, 0, this);
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null)
                        onLocationChanged(location);
                }
            }
        } catch (SecurityException e) {
            // A missing location permission leaves the loop here, so a provider after the one that
            // failed is not tried.
            Log.d("GPSTracker", "" + e);
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void showSettingsAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("GPS settings");
        builder.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system screen where location sources are switched on.
                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Both coordinates are overwritten by every fix, whichever provider sent it, so the last
        // fix to arrive is what the getters return.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    // Abstract before API 30, so they are written out.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
