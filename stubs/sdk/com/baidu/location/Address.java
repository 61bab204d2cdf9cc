/*
 * Stand-in for the address part of the Baidu location SDK (not served by any registry): the
 * address of a fix. Only the fields the app reads.
 */
package com.baidu.location;

public class Address {
    public String address;
    public String country;
    public String province;
    public String city;
    public String district;
}
