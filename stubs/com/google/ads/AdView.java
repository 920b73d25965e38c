// Stand-in for the AdMob SDK's AdView (an ad service, not rebuilt here): appHelper only declares a field of it.
package com.google.ads;

/**
 * Empty here, unlike the SDK class, which is a view.
 */
public class AdView {
}
