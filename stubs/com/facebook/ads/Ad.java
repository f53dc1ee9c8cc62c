package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK's Ad. */
public interface Ad {
}
