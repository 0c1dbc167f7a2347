package resultcontract;

import android.content.Intent;

import androidx.activity.h_2;
import androidx.fragment.app.n_2;

import stdlib.ReflectUtils;

public abstract class ActivityResultContract {
    public abstract Intent createIntent(h_2 context, Object input);

    /**
     * By default no result is known without launching. The context must still be non-null.
     */
    public n_2 getSynchronousResult(h_2 context, Object input) {
        ReflectUtils.checkNotNullParameter(context, "context");
        return null;
    }

    public abstract Object parseResult(int resultCode, Intent intent);
}
