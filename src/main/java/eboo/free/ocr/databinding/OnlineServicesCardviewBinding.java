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
 * A view binding for the layout file <code>online_services_cardview.xml</code>.
 * Use static factory methods to create new instances:
 * {@link #inflate(LayoutInflater)}, {@link #inflate(LayoutInflater, ViewGroup, boolean)},
 * or {@link #bind(View)}.
 */
public final class OnlineServicesCardviewBinding implements ViewBinding {
    // The root view of this view binding
    private final RelativeLayout rootView;

    // Views bound by this view binding
    public final ImageView imageView8;

    private OnlineServicesCardviewBinding(
            // The root view of this view binding
            RelativeLayout rootView,
            // Views bound by this view binding
            ImageView imageView8) {
        this.rootView = rootView;
        // imageView8 is the only child this binding requires. The RelativeLayout root is taken as
        // given, not looked up.
        this.imageView8 = imageView8;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OnlineServicesCardviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OnlineServicesCardviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching manually keeps the returned root as the inflated view. A true attachToParent
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.online_services_cardview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OnlineServicesCardviewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.imageView8;
            ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
            if (imageView8 == null) {
                break missingId;
            }

            // The root is cast only after imageView8 is found. A root of another type fails with
            // ClassCastException.
            return new OnlineServicesCardviewBinding((RelativeLayout) rootView, imageView8);
        }
        // Reached only when imageView8 is missing, so the message always names that ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
