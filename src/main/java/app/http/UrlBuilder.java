/*
 * Resolves a URL text against an optional base with java.net.URL and keeps the result for build.
 * parse turns MalformedURLException into IllegalArgumentException, and build throws
 * IllegalStateException until a parse has succeeded.
 */
package app.http;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Reads a URL, alone or against a base URL, for the mode-4 CsvExporter request builder.
 */
public final class UrlBuilder {

    private URL url;

    public UrlBuilder parse(URL base, String input) {
        try {
            url = new URL(base, input);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Invalid URL: " + input, e);
        }
        return this;
    }

    public URL build() {
        if (url == null) {
            throw new IllegalStateException("url == null");
        }
        return url;
    }
}
