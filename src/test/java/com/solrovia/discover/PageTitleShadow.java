package com.solrovia.discover;

import android.webkit.WebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView loads nothing; this one reads the title of the current page from the stand-in server. */
@Implements(WebView.class)
public class PageTitleShadow extends ShadowWebView {

    @Implementation
    @Override
    protected String getTitle() {
        String url = getUrl();
        // Only loopback pages are fetched; a null or other URL is returned as the title.
        if (url == null || !url.startsWith("http://127.0.0.1")) {
            return url;
        }
        // Fetches the page on the calling thread at every call.
        try (InputStream in = new URL(url).openStream()) {
            // Takes the first title. No title, or any read failure, gives "".
            Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return m.find() ? m.group(1) : "";
        } catch (Exception e) {
            return "";
        }
    }
}
