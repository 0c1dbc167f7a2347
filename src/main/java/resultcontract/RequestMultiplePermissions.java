/*
 * Contract for asking for several runtime permissions at once. createIntent packs the permission
 * names into the request-permissions intent. getSynchronousResult answers without launching when
 * nothing is requested or everything is already granted. parseResult turns the returned names and
 * grant codes into a map from each permission to whether it was granted.
 */
package resultcontract;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult;

import com.bumptech.glide.f_2;

import app.compat.ActivityLauncher;

import result.PairValue;

import app.checks.CollectionUtils;
import stdlib.EmptyMaps;
import app.util.ReflectUtils;

import maps.MapUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class RequestMultiplePermissions extends ActivityResultContract {
    @Override
    public final Intent createIntent(ComponentActivity context, Object input) {
        String[] permissions = (String[]) input;
        ReflectUtils.checkNotNullParameter(context, "context");
        ReflectUtils.checkNotNullParameter(permissions, "input");
        Intent intent = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions);
        ReflectUtils.checkNotNullExpressionValue(intent, "Intent(ACTION_REQUEST_PE…EXTRA_PERMISSIONS, input)");
        return intent;
    }

    @Override
    public final SynchronousResult getSynchronousResult(ComponentActivity context, Object input) {
        String[] permissions = (String[]) input;
        ReflectUtils.checkNotNullParameter(context, "context");
        ReflectUtils.checkNotNullParameter(permissions, "input");
        // An empty request is answered at once with an empty map.
        if (permissions.length == 0) {
            return new SynchronousResult(EmptyMaps.EMPTY_MAP);
        }
        int length = permissions.length;
        int i = 0;
        while (i < length) {
            String permission = permissions[i];
            i++;
            // Any permission whose check returns something other than 0, the PERMISSION_GRANTED
            // code, makes the method return null. One missing grant therefore means no synchronous
            // result at all.
            if (ActivityLauncher.checkSelfPermission(context, permission) != 0) {
                return null;
            }
        }
        int count = permissions.length;
        // The capacity comes from f_2.U(count) and is raised to at least 16.
        int capacity = f_2.U(count);
        boolean granted = true;
        if (capacity < 16) {
            capacity = 16;
        }
        // LinkedHashMap keeps the input order, and a permission listed twice ends up as a single
        // key.
        LinkedHashMap grantedMap = new LinkedHashMap(capacity);
        int index = 0;
        while (index < count) {
            String grantedPermission = permissions[index];
            index++;
            grantedMap.put(grantedPermission, Boolean.valueOf(granted));
        }
        return new SynchronousResult(grantedMap);
    }

    @Override
    public final Object parseResult(int resultCode, Intent intent) {
        // -1 is RESULT_OK. A cancelled request or a missing intent gives an empty map rather than
        // null.
        if (resultCode != -1 || intent == null) {
            return EmptyMaps.EMPTY_MAP;
        }
        String[] stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (intArrayExtra != null && stringArrayExtra != null) {
            ArrayList grantedList = new ArrayList(intArrayExtra.length);
            int length = intArrayExtra.length;
            int i = 0;
            while (i < length) {
                int grantResult = intArrayExtra[i];
                i++;
                // Grant code 0 means granted, so for example the codes [0, -1] become [true,
                // false].
                grantedList.add(Boolean.valueOf(grantResult == 0));
            }
            ArrayList permissionList = new ArrayList();
            int permissionCount = stringArrayExtra.length;
            int j = 0;
            while (j < permissionCount) {
                String permission = stringArrayExtra[j];
                j++;
                // Null names are dropped before pairing, while the list of grant flags is kept
                // whole.
                if (permission != null) {
                    permissionList.add(permission);
                }
            }
            Iterator permissionIterator = permissionList.iterator();
            Iterator grantedIterator = grantedList.iterator();
            // Names and flags are paired by position until the shorter list runs out. For example,
            // [CAMERA, RECORD_AUDIO] with [true, false] gives CAMERA=true and RECORD_AUDIO=false.
            // Extra entries in the longer list are ignored.
            ArrayList list = new ArrayList(Math.min(CollectionUtils.sizeOf(permissionList), CollectionUtils.sizeOf(grantedList)));
            while (permissionIterator.hasNext() && grantedIterator.hasNext()) {
                list.add(new PairValue(permissionIterator.next(), grantedIterator.next()));
            }
            return MapUtils.toMap(list);
        }
        // If either extra is missing, the result is also an empty map.
        return EmptyMaps.EMPTY_MAP;
    }
}
