/*
 * A Callable that copies source byte for byte to target, or to a file of the same name in the
 * cache folder compressor. It then passes the copy through every Function<File, File> in
 * transformations, in order, and returns the last file. Entries that are not Functions are
 * skipped.
 */
package task;

import android.app.Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.function.Function;

import collection.ArrayWrapper;

/**
 * Copies a file into the cache folder "compressor" (or into target when given) and applies the
 * transformations to the copy in order; each one that is a Function from File to File replaces
 * the working file. The original is never changed; the result is the final file.
 */
public final class FileTransformTask implements Callable<File> {
    public final ArrayWrapper transformations;
    public final Activity activity;
    public final File source;
    public final File target;

    public FileTransformTask(ArrayWrapper transformations, Activity activity, File source, File target) {
        this.transformations = transformations;
        this.activity = activity;
        this.source = source;
        this.target = target;
    }

    @Override
    @SuppressWarnings("unchecked")
    public File call() throws IOException {
        File result = target;
        if (result == null) {
            File folder = new File(activity.getCacheDir(), "compressor");
            // The result of mkdirs is ignored; if the folder cannot be made, opening the output
            // stream throws FileNotFoundException.
            folder.mkdirs();
            result = new File(folder, source.getName());
        }
        // An existing file at result is overwritten. Both streams close even when the copy fails,
        // and the IOException reaches the caller of call.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(result)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        for (Object step : transformations.values) {
            if (step instanceof Function) {
                // Each step gets the file returned by the step before, so a step that returns a
                // new file moves all later steps onto it. The cast is unchecked, so a Function
                // over other types fails with ClassCastException.
                result = ((Function<File, File>) step).apply(result);
            }
        }
        return result;
    }
}
