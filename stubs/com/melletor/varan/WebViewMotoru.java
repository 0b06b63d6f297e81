/*
 * Records the URL and body passed to postUrl and loads nothing, unlike Android's WebView, which
 * loads the page with that POST body.
 */
package com.melletor.varan;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The WebView's engine is not rebuilt: this shadow keeps what a screen posts, so that a test can
 * load that page as the engine would.
 */
@Implements(WebView.class)
public class WebViewMotoru extends ShadowWebView {

	String postUrl;
	byte[] postVeri;

	@Implementation
	protected void postUrl(String url, byte[] postData) {
		postUrl = url;
		postVeri = postData;
	}
}
