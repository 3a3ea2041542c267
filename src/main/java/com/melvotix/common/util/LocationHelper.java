/*
 * Resolves the device location once per startLocation call. The newest last-known fix is geocoded
 * on a new thread with a Locale.CHINA Geocoder, and the result goes back through a main-looper
 * Handler, so onLocated runs on the main thread. The started flag links the calls: startLocation
 * sets it, and stopLocation or the first result to arrive clears it. Later results are then
 * dropped, so two quick starts save and report only once. setPostEvent must be called before the
 * result arrives for the event to be posted.
 */
package com.melvotix.common.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.melvotix.common.AppState;
import com.melvotix.common.CommonAppContext;
import com.melvotix.common.event.LocationCityEvent;
import com.melvotix.common.http.ServerApi;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

/**
 * 定位: takes the device's last known location (nothing happens when there is none or the
 * location permission is missing), looks up its province, city and district with the system
 * Geocoder on a background thread, then saves it (AppState.saveLocation), reports it to the
 * server (ServerApi.setLocation) and, when asked to, posts LocationCityEvent.
 */
public class LocationHelper {

    private static LocationHelper instance;
    /**
     * Tied to the main looper, so onLocated always runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read when the result arrives, not when startLocation is called.
     */
    private boolean postEvent;
    /**
     * True from startLocation until stopLocation runs or a result is handled.
     */
    private boolean started;

    public static LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    public void setPostEvent(boolean postEvent) {
        this.postEvent = postEvent;
    }

    public void startLocation() {
        final Location location = getLastKnownLocation();
        // Without any fix, started stays as it was and no thread is made.
        if (location == null) {
            return;
        }
        started = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Address address = null;
                try {
                    // Asks for at most one address for the coordinates.
                    List<Address> list = new Geocoder(CommonAppContext.instance, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (list != null && list.size() > 0) {
                        address = list.get(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If the lookup fails or finds nothing, the location is still saved and reported,
                // with empty province, city and district.
                final String province = address == null ? "" : address.getAdminArea();
                final String city = address == null ? "" : address.getLocality();
                final String district = address == null ? "" : address.getSubLocality();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Longitude goes first, matching the order in saveLocation and
                        // setLocation.
                        onLocated(location.getLongitude(), location.getLatitude(), province, city, district);
                    }
                });
            }
        }).start();
    }

    /**
     * A lookup still under way when this is called is dropped.
     */
    public void stopLocation() {
        started = false;
    }

    private void onLocated(double lng, double lat, String province, String city, String district) {
        if (!started) {
            return;
        }
        // Cleared before saving, so a second pending result for the same start is ignored.
        started = false;
        AppState.getInstance().saveLocation(lng, lat, province, city, district);
        ServerApi.setLocation(lng, lat, province, city, district);
        if (postEvent) {
            // The event carries only the city name.
            EventBus.getDefault().post(new LocationCityEvent(city));
        }
    }

    /**
     * The newest last known location over all providers, or null.
     */
    private Location getLastKnownLocation() {
        LocationManager manager = (LocationManager) CommonAppContext.instance.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // getProviders(true) lists only enabled providers.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // Example: fixes with times 500 and 900 keep the 900 one, whichever provider it
                // came from.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return best;
    }
}
