// Stands in for the AdMob SDK's ad request (no ad service): a plain request the banner records.
package com.google.ads;

public class AdRequest {
}
