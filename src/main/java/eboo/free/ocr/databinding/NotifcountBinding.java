package eboo.free.ocr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eboo.free.ocr.R;

/**
 * A view binding for the layout file <code>notifcount.xml</code>.
 * Use static factory methods to create new instances:
 * {@link #inflate(LayoutInflater)}, {@link #inflate(LayoutInflater, ViewGroup, boolean)},
 * or {@link #bind(View)}.
 */
public final class NotifcountBinding implements ViewBinding {
    // The root view of this view binding
    private final FrameLayout rootView;

    // Views bound by this view binding
    public final FrameLayout badgeFrameLayout;
    /**
     * badgeFrameLayout is the root view itself, not a separate child, so no lookup is made for it.
     */
    public final TextView notificationsbadge;

    private NotifcountBinding(
            // The root view of this view binding
            FrameLayout rootView,
            // Views bound by this view binding
            FrameLayout badgeFrameLayout, TextView notificationsbadge) {
        this.rootView = rootView;
        this.badgeFrameLayout = badgeFrameLayout;
        this.notificationsbadge = notificationsbadge;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotifcountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotifcountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.notifcount, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotifcountBinding bind(@NonNull View rootView) {
        // The cast comes before any lookup. A root that is not a FrameLayout fails with
        // ClassCastException even when the badge view exists.
        FrameLayout frameLayout = (FrameLayout) rootView;

        int id;
        missingId: {
            id = R.id.notificationsbadge;
            TextView notificationsbadge = ViewBindings.findChildViewById(rootView, id);
            if (notificationsbadge == null) {
                break missingId;
            }

            // frameLayout is passed twice, as the root and as badgeFrameLayout, so both fields
            // hold the same object.
            return new NotifcountBinding(frameLayout, frameLayout, notificationsbadge);
        }
        // Reached only when notificationsbadge is missing, the single ID this binding looks up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
