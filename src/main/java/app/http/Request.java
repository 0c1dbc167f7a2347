/*
 * Copies the five fields of a mode-4 CsvExporter builder into final public fields once, at
 * construction, so later changes to the builder's fields do not reach the Request.
 */
package app.http;

import app.pdf.animation.CsvExporter;

/**
 * An HTTP request as the mode-4 CsvExporter builder holds it: URL (host), method (subject),
 * headers (extra), body (payload) and tags (options).
 */
public final class Request {

    public final Object url;
    public final String method;
    public final Object headers;
    public final Object body;
    public final Object tags;

    public Request(CsvExporter builder) {
        this.url = builder.host;
        // subject must hold a String or null here, or the cast throws ClassCastException.
        this.method = (String) builder.subject;
        this.headers = builder.extra;
        this.body = builder.payload;
        this.tags = builder.options;
    }
}
