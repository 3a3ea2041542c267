package com.melvotix.common.event;

/**
 * City is fixed at construction, since there is no setter.
 */
public class LocationCityEvent {

    private String city;

    public LocationCityEvent(String c) {
        city = c;
    }

    public String getCity() {
        return city;
    }

}
