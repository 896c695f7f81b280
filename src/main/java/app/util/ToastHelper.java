/*
 * Shows toasts through a lazily created singleton; getInstance is not synchronized. show always
 * uses the application context and a short duration. It picks ToastCompat only on Android 7.1
 * (N_MR1) and the platform Toast otherwise. Any Exception or Error while showing is printed and
 * recorded through ErrorTracker instead of propagating. showTopToast builds a custom-layout toast
 * with a fixed gravity.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import me.drakeet.support.toast.ToastCompat;
import app.tracking.ErrorTracker;

import garvilio.adventuresync.pokewalker.R;

public class ToastHelper {
    private static ToastHelper instance;

    private ToastHelper() {
    }

    public static ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    private void showToast(Context context, CharSequence text, int duration) {
        // A null context makes show a silent no-op.
        if (context == null) {
            return;
        }

        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                // Appending "" turns the CharSequence into a String, so a null text is shown as
                // "null".
                ToastCompat.makeText(context.getApplicationContext(), text + "", duration).show();
            } else {
                Toast.makeText(context.getApplicationContext(), text + "", duration).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorTracker.getInstance().record(context, e);
        } catch (Error e) {
            e.printStackTrace();
            ErrorTracker.getInstance().record(context, e);
        }
    }

    public void show(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * Unlike show, this uses the given context as is, with no null check or error handling.
     * Inflating with a null root drops the layout's root layout params.
     */
    public void showTopToast(Context context, String des) {
        Toast toast = new Toast(context);
        toast.setGravity(49, 0, 0);
        View dialog = LayoutInflater.from(context).inflate(R.layout.layout_top_toast, null);
        // The inflated layout must contain tv_des, or setText throws a NullPointerException.
        TextView tv_des = dialog.findViewById(R.id.tv_des);
        tv_des.setText(des);
        toast.setView(dialog);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
