/*
 * Wraps the notification layout and exposes its icon, its two text views and its root layout as
 * typed fields. inflate only creates the tree and then delegates to bind. bind looks up the icon,
 * message and title by id and throws with the resource name of the first one that is absent.
 */
package eboo.free.ocr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eboo.free.ocr.R;

/**
 * A view binding for the layout file <code>notification.xml</code>.
 * Use static factory methods to create new instances:
 * {@link #inflate(LayoutInflater)}, {@link #inflate(LayoutInflater, ViewGroup, boolean)},
 * or {@link #bind(View)}.
 */
public final class NotificationBinding implements ViewBinding {
    // The root view of this view binding
    private final LinearLayout rootView;

    // Views bound by this view binding
    public final ImageView notificon;
    /**
     * Holds the same object that getRoot returns, not a separate child view.
     */
    public final LinearLayout notiflinearLayout;
    public final TextView notifmessage, notiftitle;

    private NotificationBinding(
            // The root view of this view binding
            LinearLayout rootView,
            // Views bound by this view binding
            ImageView notificon, LinearLayout notiflinearLayout, TextView notifmessage,
            TextView notiftitle) {
        this.rootView = rootView;
        this.notificon = notificon;
        this.notiflinearLayout = notiflinearLayout;
        this.notifmessage = notifmessage;
        this.notiftitle = notiftitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent contributes layout parameters only. Attaching happens below through addView, and
        // only when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotificationBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.notificon;
            ImageView notificon = ViewBindings.findChildViewById(rootView, id);
            if (notificon == null) {
                break missingId;
            }

            // Taken directly from rootView by a cast rather than by lookup, so it can never be
            // missing. The cast runs only after notificon was found, so a root without notificon
            // raises the NullPointerException below rather than a ClassCastException.
            LinearLayout notiflinearLayout = (LinearLayout) rootView;

            id = R.id.notifmessage;
            TextView notifmessage = ViewBindings.findChildViewById(rootView, id);
            if (notifmessage == null) {
                break missingId;
            }

            id = R.id.notiftitle;
            TextView notiftitle = ViewBindings.findChildViewById(rootView, id);
            if (notiftitle == null) {
                break missingId;
            }

            return new NotificationBinding((LinearLayout) rootView, notificon, notiflinearLayout,
                    notifmessage, notiftitle);
        }
        // id holds the lookup that failed. For example, it is R.id.notifmessage when the icon
        // exists but the message view does not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
