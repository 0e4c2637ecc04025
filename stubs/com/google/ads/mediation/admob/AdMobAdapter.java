// Stand-in for Google Mobile Ads' AdMobAdapter: only its class is used as a key.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
