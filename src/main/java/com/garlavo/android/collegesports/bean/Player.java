/*
 * Holds a player's feed text without setters and offers two static helpers that turn it into
 * display strings. Both helpers read the fields directly and take the player as an argument rather
 * than working on this.
 */
package com.garlavo.android.collegesports.bean;

import com.garlavo.android.common.util.StringUtil;

import java.io.Serializable;

/**
 * One player of a roster. Every value is kept as the feed's text; the fields are named like the
 * feed's child elements, since DOMAutoFill fills them by name.
 */
public class Player implements Serializable {

    /**
     * Fixed id checked when a serialized player is read back.
     */
    private static final long serialVersionUID = 1L;

    private String firstName;

    /**
     * Starts empty rather than null: the name sort trims it without a null check.
     */
    private String lastName = "";

    private String shirtNumber;

    private String positionName;

    private String height;

    private String weight;

    private String eligibilityYear;

    private String hometown;

    private String experience;

    private String image;

    private String fullDescription;

    /**
     * The shirt number as shown, e.g. "#12", or an empty string when the player has none.
     */
    public static String generateShirtNumber(Player player) {
        // A whitespace-only number counts as blank. The number is trimmed, so " 12 " gives "#12".
        if (StringUtil.isBlankSpace(player.shirtNumber)) {
            return "";
        }
        return "#" + player.shirtNumber.trim();
    }

    /**
     * First and last name joined by a space, e.g. "John Doe", or null when both are blank.
     */
    public static String generateFullName(Player player) {
        // Each part is trimmed before the join, so first name "John" and a blank last name give
        // "John ".
        String fullName = StringUtil.ignoreNull(player.firstName).trim() + " "
                + StringUtil.ignoreNull(player.lastName).trim();
        // The second trim drops the joining space when one part is empty, so only two blank parts
        // reach length 0 and return null.
        fullName = fullName.trim();
        return fullName.length() == 0 ? null : fullName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getShirtNumber() {
        return shirtNumber;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getEligibilityYear() {
        return eligibilityYear;
    }

    public String getHometown() {
        return hometown;
    }

    public String getExperience() {
        return experience;
    }

    public String getImage() {
        return image;
    }

    public String getFullDescription() {
        return fullDescription;
    }

}
