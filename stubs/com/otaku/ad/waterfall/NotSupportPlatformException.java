// Stand-in for the ad waterfall library's exception for an ad platform it does not support.
package com.otaku.ad.waterfall;

public class NotSupportPlatformException extends Exception {
}
