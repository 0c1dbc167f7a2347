/*
 * Loads one work spec's data from the owner's WorkDatabase when called. Its tags are appended to a
 * caller-supplied list as a side effect, and the work spec row itself is the return value.
 */
package app.work2;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkTagDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class WorkSpecTagsCallable implements Callable {
    public final WorkProcessor owner;
    public final ArrayList results;
    public final String workSpecId;

    public WorkSpecTagsCallable(WorkProcessor processor, ArrayList arrayList, String str) {
        this.owner = processor;
        this.results = arrayList;
        this.workSpecId = str;
    }

    @Override
    public final Object call() {
        WorkProcessor processor = this.owner;
        WorkDatabase workDatabase = processor.workDatabase;
        WorkTagDao controller = workDatabase.workTagDao();
        String str = this.workSpecId;
        List tags = controller.getTagsForWorkSpecId(str);
        // Appends rather than replaces, so entries already in the shared list are kept, and the
        // caller reads the tags from its own list reference.
        this.results.addAll(tags);
        return workDatabase.workSpecDao().getWorkSpec(str);
    }
}
