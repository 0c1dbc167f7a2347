/*
 * Builds toasts from the fancytoast_layout view, with the message in toast_text. makeToast always
 * uses LENGTH_LONG, while makeSuccessToast takes the length from its caller and shows the tick
 * drawable in toast_icon. Both return the toast without showing it, so callers must call show.
 */
package app.config;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import melnoria.gstbillingapp.R;

public abstract class FancyToast extends Toast {

    @NonNull
    public static Toast makeToast(Context context, @NonNull String message){

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null root means the layout's root layout_ attributes are not applied to
        // the returned view.
        View toastView = inflater.inflate(R.layout.fancytoast_layout, null, false);
        TextView toastText = toastView.findViewById(R.id.toast_text);
        LinearLayout toastType = toastView.findViewById(R.id.toast_type);

        toastText.setText(message);

        toast.setView(toastView);

        return toast;
    }


    protected FancyToast() {
        super(null);
    }

    public static final int defaultGravity = 0;

    @NonNull
    public static Toast makeSuccessToast(Context context, @NonNull String message, int toastLength){

        Toast toast = new Toast(context);
        toast.setDuration(toastLength);

        LayoutInflater inflater = LayoutInflater.from(context);
        View toastView = inflater.inflate(R.layout.fancytoast_layout, null, false);
        TextView toastText = toastView.findViewById(R.id.toast_text);
        LinearLayout toastType = toastView.findViewById(R.id.toast_type);
        ImageView toastIcon = toastView.findViewById(R.id.toast_icon);

        toastIcon.setImageResource(R.drawable.tick);
        toastText.setText(message);

        toast.setView(toastView);

        return toast;
    }
}
