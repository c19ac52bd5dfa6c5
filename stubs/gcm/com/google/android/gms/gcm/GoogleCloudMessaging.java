// Stand-in for Google Play services' GoogleCloudMessaging, which no registry here serves: only the
// registration call the app uses. It gives this installation a token of its own, made once and kept
// in the installation's preferences; there is no push service behind it.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        SharedPreferences preferences = context.getSharedPreferences("gcm_stand_in", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = "stand-in-" + UUID.randomUUID();
            preferences.edit().putString("token", token).apply();
        }
        return token;
    }
}
