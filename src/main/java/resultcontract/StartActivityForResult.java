/*
 * Contract that launches a caller-supplied Intent unchanged. It hands back the raw result code and
 * data wrapped in an ActivityResult, without interpreting either.
 */
package resultcontract;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;

import app.util.ReflectUtils;

public final class StartActivityForResult extends ActivityResultContract {
    @Override
    public final Intent createIntent(ComponentActivity context, Object input) {
        Intent intent = (Intent) input;
        ReflectUtils.checkNotNullParameter(context, "context");
        ReflectUtils.checkNotNullParameter(intent, "input");
        return intent;
    }

    @Override
    public final Object parseResult(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }
}
