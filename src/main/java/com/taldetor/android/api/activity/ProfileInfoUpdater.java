/*
 * Copies the user's username, name and email into the profile settings fields and builds a
 * location line from city and country. It then starts a UserAvatarLoader for the same user, after
 * all the texts are set.
 */
package com.taldetor.android.api.activity;

import android.widget.TextView;

import com.taldetor.android.api.model.User;
import com.taldetor.android.api.model.UserLocation;

class ProfileInfoUpdater implements Runnable {
    final ProfileSettingsActivity activity;
    private final User user;
    
    ProfileInfoUpdater(ProfileSettingsActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void run() {
        ((TextView) activity.findViewById(R.id.profile_username)).setText(user.getUsername());
        ((TextView) activity.findViewById(R.id.profile_firstname)).setText(user.getName());
        ((TextView) activity.findViewById(R.id.profile_lastname)).setText(user.getName());
        ((TextView) activity.findViewById(R.id.profile_email)).setText(user.getEmail());
        
        UserLocation location = user.getLocation();
        // Example: city "Oslo" and country "Norway" give "Oslo/Norway". No usable city gives
        // "/Norway", and no usable country leaves just the city. A null location gives an empty
        // line.
        String locationText = "";
        if (location != null) {
            // A lone quote character stands for an empty value
            if (location.getCity() != null && !location.getCity().equals("\"")) {
                locationText = location.getCity();
            }
            if (location.getCountry() != null && !location.getCountry().equals("") && !location.getCountry().equals("\"")) {
                locationText += "/" + location.getCountry();
            }
        }
        ((TextView) activity.findViewById(R.id.profile_location)).setText(locationText);
        
        UserAvatarLoader loader = new UserAvatarLoader(this, user);
        loader.start();
    }
}
