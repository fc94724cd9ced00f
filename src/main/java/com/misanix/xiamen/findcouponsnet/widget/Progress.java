/*
 * A loading indicator with one shared instance per host, which can turn into a success or failure
 * notice that closes itself. Every static entry point goes through createView, which finds or
 * creates the instance for a context. For an activity, or its parent when it has one, the instance
 * is stored as the tag of the window's decor view. For any other context it is kept in a static
 * map under the context's class name. show displays the spinner with a message. The result form of
 * dismiss swaps the spinner for an icon, shows it, and posts the dialog itself as a Runnable. run
 * then fires the one-shot listener and closes the dialog after DISMISS_DELAY.
 */
package com.misanix.xiamen.findcouponsnet.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;

import java.util.HashMap;

public class Progress extends Dialog implements Runnable {
    /**
     * The time in milliseconds that a result notice stays up before run closes it.
     */
    private static final int DISMISS_DELAY = 1000;

    private ProgressBar progressBar;
    private ImageView imageIcon;
    private TextView tvMessage;
    /**
     * Holds the instances for contexts that are not activities. Two contexts of the same class
     * share one dialog, and nothing in this class removes an entry.
     */
    private static HashMap<String, Progress> dialogMap;
    private OnProgressDismissListener listener;
    /**
     * Created on first use with the calling thread's Looper. All instances share it to post and to
     * cancel the delayed close.
     */
    private static Handler handler;

    /**
     * Private, so instances come only from createView. requestWindowFeature must precede
     * setContentView, which is why it runs first.
     */
    private Progress(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));
            window.setGravity(Gravity.CENTER);
        }
        setContentView(R.layout.dialog_progress);
        progressBar = (ProgressBar) findViewById(R.id.window_progress);
        imageIcon = (ImageView) findViewById(R.id.window_progress_icon);
        tvMessage = (TextView) findViewById(R.id.window_progress_message);
    }

    /**
     * Returns null for a null context, and for an activity whose window is null.
     */
    private static Progress createView(Context context) {
        if (context == null) {
            return null;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // An activity hosted inside a parent uses the parent's window, so the child and the
            // parent share one indicator.
            if (activity.getParent() != null) {
                context = activity.getParent();
            }
            Window window = ((Activity) context).getWindow();
            if (window != null) {
                View selfDecor = window.getDecorView();
                Object obj = selfDecor.getTag();
                // The decor tag doubles as the cache. Any tag that is not a Progress is
                // overwritten by a new instance.
                if (obj != null && obj instanceof Progress) {
                    return (Progress) obj;
                } else {
                    Progress progress = new Progress(context);
                    selfDecor.setTag(progress);
                    return progress;
                }
            }
        } else {
            Progress progress = getDialogMap().get(context.getClass().getName());
            if (progress == null) {
                progress = new Progress(context);
                Window window = progress.getWindow();
                if (window != null) {
                    // A context that is not an activity has no activity window to attach to, so
                    // the dialog gets the system-alert window type.
                    window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
                getDialogMap().put(context.getClass().getName(), progress);
            }
            return progress;
        }

        return null;
    }

    private synchronized static Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    /**
     * Runs from the delayed post in the result form of dismiss. The listener is cleared after one
     * call so it never fires twice, and removeCallbacks drops any other pending post of this
     * dialog.
     */
    @Override
    public void run() {
        if (listener != null) {
            listener.onProgressDismiss(this);
            listener = null;
        }
        getHandler().removeCallbacks(this);
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * 显示可取消的加载提示框
     *
     * @param context
     * @param resid
     */
    public static void show(Context context, int resid) {
        // The null check comes first because getString needs a context. Every show overload ends
        // in the String-and-cancelable form.
        if (context == null) {
            return;
        }
        show(context, context.getString(resid));
    }

    /**
     * 显示可取消的加载提示框
     *
     * @param context
     * @param message
     */
    public static void show(Context context, String message) {
        show(context, message, true);
    }

    /**
     * 显示加载提示框
     *
     * @param context
     * @param resid
     * @param cancelable 点击加载框以及back back键是否能关闭加载框
     */
    public static void show(Context context, int resid, boolean cancelable) {
        if (context == null) {
            return;
        }
        show(context, context.getString(resid), cancelable);
    }

    /**
     * 显示加载提示框
     *
     * @param context
     * @param message
     * @param cancelable 点击加载框以及back back键是否能关闭加载框
     */
    public static void show(Context context, String message, boolean cancelable) {
        Progress progress = createView(context);
        if (progress != null) {
            progress.setCancelable(cancelable);
            progress.setCanceledOnTouchOutside(cancelable);
            // Cancels a pending auto-close left by an earlier result notice. Without this, the new
            // spinner would close about a second later.
            getHandler().removeCallbacks(progress);
            // Dismissing before show resets a dialog that is already on screen, so repeated calls
            // reuse one dialog instead of stacking several.
            if (progress.isShowing()) {
                progress.dismiss();
            }
            // A finishing activity gets no new dialog, and the instance is left dismissed.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            progress.tvMessage.setText(message);
            progress.progressBar.setVisibility(View.VISIBLE);
            progress.imageIcon.setVisibility(View.GONE);
            progress.show();
        }
    }

    /**
     * Unlike show, these int overloads call getString with no null check, so the context must be
     * non-null.
     */
    public static void dismiss(Context context, boolean isSuccess, int resId) {
        dismiss(context, isSuccess, context.getString(resId));
    }

    public static void dismiss(Context context, boolean isSuccess, int resId, OnProgressDismissListener listener) {
        dismiss(context, isSuccess, context.getString(resId), listener);
    }

    public static void dismiss(Context context, boolean isSuccess, String msg) {
        dismiss(context, isSuccess, msg, null);
    }

    /**
     * A plain close: it cancels any pending auto-close and hides the dialog, leaving the text,
     * icon and listener as they are.
     */
    public static void dismiss(Context context) {
        Progress progress = createView(context);
        if (progress != null) {
            getHandler().removeCallbacks(progress);
            if (progress.isShowing()) {
                progress.dismiss();
            }
        }
    }

    public static void dismiss(Context context, boolean isSuccess, String msg, OnProgressDismissListener listener) {
        Progress progress = createView(context);
        if (progress != null) {
            // Steps 533 to 538 are the same reset as in show. A result can replace a spinner or an
            // earlier result.
            getHandler().removeCallbacks(progress);
            if (progress.isShowing()) {
                progress.dismiss();
            }
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            progress.tvMessage.setText(msg);
            progress.progressBar.setVisibility(View.GONE);
            progress.imageIcon.setVisibility(View.VISIBLE);
            progress.imageIcon.setImageResource(isSuccess ? R.mipmap.icon_success_progress : R.mipmap.icon_fail_progress);
            // Replaces any earlier listener that has not yet fired.
            progress.listener = listener;
            progress.show();
            // For example, dismiss(ctx, true, msg) shows the success icon with msg. After 1000 ms,
            // run fires the listener and closes the dialog.
            getHandler().postDelayed(progress, DISMISS_DELAY);
        }
    }

    /**
     * Because this goes through createView, querying a context that has no instance yet creates
     * one, and tags the decor view for an activity.
     */
    public static boolean isShowing(Context context) {
        Progress progress = createView(context);
        return progress != null ? progress.isShowing() : false;
    }

    public static void setCanceledOnTouchOutside(Context context, boolean cancelable) {
        Progress progress = createView(context);
        if (progress != null) {
            progress.setCanceledOnTouchOutside(cancelable);
        }
    }

    public interface OnProgressDismissListener {
        void onProgressDismiss(Progress progress);
    }

    /**
     * Created on the first lookup, under the same lazy pattern as getHandler.
     */
    private synchronized static HashMap<String, Progress> getDialogMap() {
        if (dialogMap == null) {
            dialogMap = new HashMap<String, Progress>();
        }
        return dialogMap;
    }
}
