package com.cylatia.demonslayer.wallpaper.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * The user's country as a two-letter code: the SIM's, else the network's, else the locale's.
 * Callers compare it ignoring case.
 */
public class CountryCodeUtil {

    public static String getUserCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            String simCountry = tm.getSimCountryIso();
            // The length check skips the empty string returned when there is no SIM, and falls
            // through to the network.
            if (simCountry != null && simCountry.length() == 2) {
                return simCountry;
            }
            String networkCountry = tm.getNetworkCountryIso();
            if (networkCountry != null && networkCountry.length() == 2) {
                return networkCountry;
            }
        }
        // Without a SIM or network country, the locale decides; this can be empty when the locale
        // has no region.
        return Locale.getDefault().getCountry();
    }
}
