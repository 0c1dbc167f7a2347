/*
 * Two-step contract: matches filters models, and buildData does the work and may return null,
 * which callers must check.
 */
package app.model2;

import app.load.Options;

/**
 * Turns a model (a uri, a resource id, a file…) into the data an image load reads: matches tells
 * whether this loader handles the model, buildData makes the load for the requested size, or
 * returns null when it can't.
 */
public interface ModelLoader {
    boolean matches(Object model);

    ReportRow buildData(Object model, int width, int height, Options options);
}
