// Stand-in for the support library's notification compat builder: the calls the download service uses, handed on to android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class o {

    private final Notification.Builder builder;

    public o(Context context) {
        builder = new Notification.Builder(context);
    }

    /** content intent */
    public o a(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    /** content title */
    public o a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** small icon */
    public o a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    /** time stamp: now */
    public o a() {
        builder.setWhen(System.currentTimeMillis());
        return this;
    }

    /** progress bar; (0, 0) removes it */
    public o a(int max, int progress) {
        builder.setProgress(max, progress, false);
        return this;
    }

    /** content text */
    public o b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** builds the notification */
    public Notification b() {
        return builder.build();
    }
}
