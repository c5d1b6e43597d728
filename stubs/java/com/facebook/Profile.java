/*
 * Stand-in for the Facebook SDK's Profile (sign-in is not rebuilt here): the local user's profile.
 * Setting it reports the change to every ProfileTracker that is tracking.
 */
package com.facebook;

public class Profile {
    private static Profile current;
    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        ProfileTracker.report(old, profile);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
