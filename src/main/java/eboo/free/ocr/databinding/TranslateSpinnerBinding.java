package eboo.free.ocr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import eboo.free.ocr.R;

/**
 * A view binding for the layout file <code>translate_spinner.xml</code>.
 * Use static factory methods to create new instances:
 * {@link #inflate(LayoutInflater)}, {@link #inflate(LayoutInflater, ViewGroup, boolean)},
 * or {@link #bind(View)}.
 */
public final class TranslateSpinnerBinding implements ViewBinding {
    // The root view of this view binding
    private final TextView rootView;

    // Views bound by this view binding
    public final TextView tvCountry;

    private TranslateSpinnerBinding(
            // The root view of this view binding
            TextView rootView,
            // Views bound by this view binding
            TextView tvCountry) {
        this.rootView = rootView;
        this.tvCountry = tvCountry;
    }

    @Override
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static TranslateSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TranslateSpinnerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.translate_spinner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TranslateSpinnerBinding bind(@NonNull View rootView) {
        // No child lookup happens in this bind, so nothing else would reject a null root. This
        // check makes a null argument fail at once with the message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The layout's root is itself the text view, so tvCountry and the root field hold the same
        // object. A root of another class fails with ClassCastException here.
        TextView tvCountry = (TextView) rootView;

        return new TranslateSpinnerBinding((TextView) rootView, tvCountry);
    }
}
