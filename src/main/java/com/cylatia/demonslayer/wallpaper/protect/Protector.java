/*
 * Detects emulators, derives a 16-character AES key and IV from the decoded size of the nav_header
 * drawable, and uses them for AES/CBC/PKCS5 encryption with Base64 text. init must run on the
 * shared instance before encrypt or decrypt, because both read the public key and iv fields. On a
 * device judged to be an emulator, init leaves those fields unset. Both cipher methods catch every
 * exception and return null instead.
 */
package com.cylatia.demonslayer.wallpaper.protect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Base64;

import com.cylatia.demonslayer.wallpaper.R;
import com.cylatia.demonslayer.wallpaper.util.LogDebug;

import java.lang.reflect.Method;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Protector {
    private static final String TAG = "Protector";

    public static Protector instance;
    /**
     * Both stay null until init runs on a non-emulator; a null key makes encrypt and decrypt
     * return null through their catch blocks.
     */
    public String key;
    public String iv;

    public static Protector getInstance() {
        if (instance == null) {
            instance = new Protector();
        }
        return instance;
    }

    /**
     * Returns true when ro.debuggable reads "1" or any Build field matches one of the listed
     * emulator patterns. If the reflective lookup fails, debuggable stays "0" and only the Build
     * checks decide.
     */
    public boolean isEmulator() {
        boolean emulator = false;
        String debuggable = "0";
        try {
            Class systemProperties = Class.forName("android.os.SystemProperties");
            Method method = systemProperties.getMethod("get", String.class, String.class);
            // SystemProperties is a hidden platform class, so it is reached by reflection; the
            // second argument is the default returned when the property is unset.
            Object value = method.invoke(systemProperties, "ro.debuggable", "0");
            debuggable = (String) value;
        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException propagates; any other reflection failure is swallowed
            // here.
            throw e;
        } catch (Exception e) {

        }
        LogDebug.d(TAG, "debuggable: " + debuggable);
        if (!"1".equals(debuggable)) {
            if ((Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                    || Build.FINGERPRINT.startsWith("generic")) {
                emulator = true;
            } else if (Build.FINGERPRINT.startsWith("unknown")) {
                emulator = true;
            } else if (Build.HARDWARE.contains("goldfish")) {
                emulator = true;
            } else if (Build.HARDWARE.contains("ranchu")) {
                emulator = true;
            } else if (Build.MODEL.contains("google_sdk")) {
                emulator = true;
            } else if (Build.MODEL.contains("Emulator")) {
                emulator = true;
            } else if (Build.MODEL.contains("Android SDK built for x86")) {
                emulator = true;
            } else if (Build.MANUFACTURER.contains("Genymotion")) {
                emulator = true;
            } else if (Build.PRODUCT.contains("sdk_google")) {
                emulator = true;
            } else if (Build.PRODUCT.contains("google_sdk")) {
                emulator = true;
            } else if (Build.PRODUCT.contains("sdk")) {
                emulator = true;
            } else if (Build.PRODUCT.contains("sdk_x86")) {
                emulator = true;
            } else if (Build.PRODUCT.contains("sdk_gphone64_arm64")) {
                emulator = true;
            } else if (Build.PRODUCT.contains("vbox86p")) {
                emulator = true;
            } else if (Build.PRODUCT.contains("emulator")) {
                emulator = true;
            } else if (Build.PRODUCT.contains("simulator")) {
                emulator = true;
            }
        } else emulator = true;

        return emulator;
    }

    public String decrypt(String encrypted) {
        String secretKey = key;
        String ivText = iv;
        try {
            // Pads a short key with '0' characters or truncates a long one to exactly 16
            // characters, giving a 128-bit AES key; for example "abc" becomes "abc" followed by 13
            // zeros.
            if (secretKey.length() < 16) {
                int len = 16 - secretKey.length();
                for (int i = 0; i < len; i++) secretKey += "0";
            } else if (secretKey.length() > 16) {
                secretKey = secretKey.substring(0, 16);
            }

            // Only the text before the first ':' is decoded; anything after it is ignored.
            String[] token = encrypted.split(":");

            // The IV is not padded like the key, so it must already be 16 bytes in ISO-8859-1 or
            // cipher.init throws and null is returned.
            IvParameterSpec iv = new IvParameterSpec(ivText.getBytes("ISO-8859-1"));
            SecretKeySpec skeySpec = new SecretKeySpec(secretKey.getBytes("ISO-8859-1"), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

            byte[] original = cipher.doFinal(Base64.decode(token[0], Base64.DEFAULT));


            return new String(original);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public String encrypt(String value) {
        String secretKey = key;
        String ivText = iv;
        try {
            if (secretKey.length() < 16) {
                int len = 16 - secretKey.length();
                for (int i = 0; i < len; i++) secretKey += "0";
            } else if (secretKey.length() > 16) {
                secretKey = secretKey.substring(0, 16);
            }

            IvParameterSpec iv = new IvParameterSpec(ivText.getBytes("ISO-8859-1"));
            SecretKeySpec skeySpec = new SecretKeySpec(secretKey.getBytes("ISO-8859-1"), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

            byte[] encrypted = cipher.doFinal(value.getBytes());

            // Base64.DEFAULT breaks long output into lines and ends with a newline; decrypt
            // decodes with the same flag, which accepts that layout.
            return new String(Base64.encodeToString(encrypted, Base64.DEFAULT));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    // Derives the AES key and IV from the size of the header image
    public void init(Context c) {
        // On an emulator nothing is derived, so key and iv keep their previous values.
        if (!isEmulator()) {
            LogDebug.d(TAG, "danger_" + "secured");
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inScaled false keeps the bitmap at its stored pixel size, so the result does not
            // vary with screen density.
            options.inScaled = false;
            Bitmap bitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.nav_header, options);
            StringBuilder sizeBuilder = new StringBuilder();
            sizeBuilder.append("");
            sizeBuilder.append(bitmap.getWidth());
            sizeBuilder.append(bitmap.getHeight());
            // Width and height are joined as decimal text, for example 1080 by 1920 gives
            // "10801920"; the loop below reads its first six characters, so a shorter string makes
            // substring throw.
            String size = sizeBuilder.toString();
            String first = "8357421582268576";
            String second = size;
            StringBuilder digits = new StringBuilder();
            int digit = 0;
            // Positions 0 to 4 take the absolute difference of a size digit and the constant's
            // digit, position 5 their sum, and positions 6 to 15 copy the constant. Each result is
            // cut to one digit by absolute value mod 10, for example 7 + 9 = 16 becomes 6.
            for (int i = 0; i < 16; i++) {
                if (i == 4) {
                    digit = Integer.parseInt(second.substring(i, i + 1)) - Integer.parseInt(first.substring(i, i + 1));
                } else if (i == 5) {
                    digit = Integer.parseInt(second.substring(i, i + 1)) + Integer.parseInt(first.substring(i, i + 1));
                } else if (i < 6) {
                    digit = Integer.parseInt(first.substring(i, i + 1)) - Integer.parseInt(second.substring(i, i + 1));
                } else {
                    digit = Integer.parseInt(first.substring(i, i + 1));
                }
                digit = Math.abs(digit) % 10;
                digits.append("" + digit);
            }
            digits = digits.delete(16, digits.length());
            // second1 has ten digits, so key positions 0 to 9 combine both strings and positions
            // 10 to 15 copy first1 unchanged.
            String second1 = String.valueOf(Math.abs(-1649988373));
            String first1 = digits.toString();
            StringBuilder keyBuilder = new StringBuilder();
            for (int i1 = 0; i1 < 16; i1++) {
                // Example: characters '1' and '2' have codes 49 and 50, so the sum 99 appends 9;
                // in effect each digit is (6 + a + b) mod 10.
                if (i1 < second1.length()) {
                    // Sums the character codes, not the digit values
                    keyBuilder.append((second1.charAt(i1) + first1.charAt(i1)) % 10);
                } else {
                    keyBuilder.append(first1.charAt(i1));
                }
            }
            key = keyBuilder.toString();
            // reverse changes keyBuilder in place after key has already been taken, so iv is key
            // read backwards.
            iv = keyBuilder.reverse().toString();
        }
    }
}
