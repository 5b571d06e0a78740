package com.appnext.core;

/**
 * Stand-in for Appnext's creative type, passed to OnAdLoaded. The stand-in ad has one kind.
 */
public enum AppnextAdCreativeType {
    STATIC
}
