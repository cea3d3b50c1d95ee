package com.meltefen.listener;

/**
 * Native (self-rendered) ad callbacks; none are made, as no network serves that format.
 */
public interface NeoNativeAdListener {
}
