// Stand-in for Facebook Audience Network's Ad: the ad a listener's answer is about.
package com.facebook.ads;

public interface Ad {
}
