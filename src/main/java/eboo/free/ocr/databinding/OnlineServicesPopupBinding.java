package eboo.free.ocr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eboo.free.ocr.R;

/**
 * A view binding for the layout file <code>online_services_popup.xml</code>.
 * Use static factory methods to create new instances:
 * {@link #inflate(LayoutInflater)}, {@link #inflate(LayoutInflater, ViewGroup, boolean)},
 * or {@link #bind(View)}.
 */
public final class OnlineServicesPopupBinding implements ViewBinding {
    // The root view of this view binding
    private final RelativeLayout rootView;

    // Views bound by this view binding
    public final ImageView imageView8;

    private OnlineServicesPopupBinding(
            // The root view of this view binding
            RelativeLayout rootView,
            // Views bound by this view binding
            ImageView imageView8) {
        this.rootView = rootView;
        // This imageView8 belongs to the popup layout; it is a separate view from the same-named
        // field in the card layout binding.
        this.imageView8 = imageView8;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OnlineServicesPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OnlineServicesPopupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params. A true attachToParent needs a
        // non-null parent, because addView is called on it.
        View root = inflater.inflate(R.layout.online_services_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OnlineServicesPopupBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.imageView8;
            ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
            if (imageView8 == null) {
                break missingId;
            }

            // The RelativeLayout cast follows the single lookup, so a missing imageView8 is
            // reported before a wrong root type.
            return new OnlineServicesPopupBinding((RelativeLayout) rootView, imageView8);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
