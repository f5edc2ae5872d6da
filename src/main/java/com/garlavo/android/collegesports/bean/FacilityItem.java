/*
 * Serializable record of one venue: its name, coordinates, location text, directions, parking, and
 * one layout's image and name, all held as strings with plain accessors. The two layout fields
 * carry @AutoFill annotations that share the nested path venueLayouts then venueLayout, with the
 * keys layoutImage and layoutName; the other fields have no annotation.
 */
package com.garlavo.android.collegesports.bean;

import com.garlavo.android.common.util.AutoFill;

import java.io.Serializable;

public class FacilityItem implements Serializable {

    /**
     * Fixed explicit version id; changing it makes instances serialized earlier fail to
     * deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = 12345L;
    /**
     * String constant equal to the simple class name; nothing in this class reads it.
     */
    public static final String KEY = "FacilityItem";

    private String venueName;
    /**
     * Coordinates stay strings; nothing here parses them or checks their range.
     */
    private String latitude;
    private String longitude;
    
    @AutoFill(path={"venueLayouts", "venueLayout"}, key="layoutImage")
    private String layoutImage;
    
    private String venueLocation;
    private String directions;
    private String parking;
    
    @AutoFill(path={"venueLayouts", "venueLayout"}, key="layoutName")
    private String layoutName;
    
    public String getLatitude() {
        return latitude;
    }
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
    public String getLongitude() {
        return longitude;
    }
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
    public String getLayoutImage() {
        return layoutImage;
    }
    public void setLayoutImage(String layoutImage) {
        this.layoutImage = layoutImage;
    }
    public String getVenueLocation() {
        return venueLocation;
    }
    public void setVenueLocation(String venueLocation) {
        this.venueLocation = venueLocation;
    }
    public String getDirections() {
        return directions;
    }
    public void setDirections(String directions) {
        this.directions = directions;
    }
    public String getParking() {
        return parking;
    }
    public void setParking(String parking) {
        this.parking = parking;
    }
    public String getLayoutName() {
        return layoutName;
    }
    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }
    public String getVenueName() {
        return venueName;
    }
    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

}
