/*
 * Two constants; by declaration order, HTTP_1_0 compares before HTTP_1_1.
 */
package app.http;

/**
 * The HTTP version named in a response's status line.
 */
public enum HttpVersion {
    HTTP_1_0,
    HTTP_1_1
}
