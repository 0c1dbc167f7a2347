/*
 * Base for contracts that turn an input into a launch Intent, and a result code plus Intent back
 * into a value. getSynchronousResult returns null for every input unless a subclass overrides it.
 */
package resultcontract;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult;

import app.util.ReflectUtils;

public abstract class ActivityResultContract {
    public abstract Intent createIntent(ComponentActivity context, Object input);

    public SynchronousResult getSynchronousResult(ComponentActivity context, Object input) {
        ReflectUtils.checkNotNullParameter(context, "context");
        return null;
    }

    public abstract Object parseResult(int resultCode, Intent intent);
}
