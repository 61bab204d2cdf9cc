/*
 * Stand-in for the Baidu location SDK's BDLocation (the SDK is not served by any registry):
 * one location fix as LocationClient hands it to its listeners. Only the members the app calls.
 */
package com.baidu.location;

public class BDLocation {
    /** Result codes: a fix, and no fix to be had. */
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;

    private final double latitude;
    private final double longitude;
    private final int locType;
    private final Address address;

    public BDLocation(double latitude, double longitude, int locType, Address address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locType = locType;
        this.address = address;
    }

    /** Latitude; Double.MIN_VALUE when there is no fix. */
    public double getLatitude() {
        return latitude;
    }

    /** Longitude; Double.MIN_VALUE when there is no fix. */
    public double getLongitude() {
        return longitude;
    }

    /** Result code. */
    public int getLocType() {
        return locType;
    }

    /** The address of the fix. */
    public Address getAddress() {
        return address;
    }
}
