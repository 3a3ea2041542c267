/*
 * Carries one city string, fixed at construction because there is no setter.
 */
package com.melvotix.common.event;

public class LocationCityEvent {

    private String city;

    public LocationCityEvent(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

}
