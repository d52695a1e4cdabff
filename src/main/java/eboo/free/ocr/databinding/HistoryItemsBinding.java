/*
 * Wraps one instance of the history_items layout and holds typed references to its ten identified
 * child views, so callers use fields instead of repeated lookups. Both inflate overloads build the
 * view tree and pass its root to bind. bind resolves each child by resource id, stops at the first
 * one that is absent and throws, and otherwise passes them all to the private constructor. The
 * fields are final, so a binding stays tied to the one view tree it was built from.
 */
package eboo.free.ocr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import eboo.free.ocr.R;

/**
 * A view binding for the layout file <code>history_items.xml</code>.
 * Use static factory methods to create new instances:
 * {@link #inflate(LayoutInflater)}, {@link #inflate(LayoutInflater, ViewGroup, boolean)},
 * or {@link #bind(View)}.
 */
public final class HistoryItemsBinding implements ViewBinding {
    // The root view of this view binding
    private final ConstraintLayout rootView;

    // Views bound by this view binding
    public final Button btnCopyText, btnCopyText2, btnCopyText4, btnCopyText5;
    public final MaterialCardView cardView6;
    public final ImageView imageView19, imageView3;
    public final MaterialCardView materialCardView;
    public final TextView textView15, textView16;

    /**
     * Private, so instances come only from bind, which has already checked that no argument is
     * null. The arguments arrive in the same order as the declared fields.
     */
    private HistoryItemsBinding(
            // The root view of this view binding
            ConstraintLayout rootView,
            // Views bound by this view binding
            Button btnCopyText, Button btnCopyText2, Button btnCopyText4, Button btnCopyText5,
            MaterialCardView cardView6, ImageView imageView19, ImageView imageView3,
            MaterialCardView materialCardView, TextView textView15, TextView textView16) {
        this.rootView = rootView;
        this.btnCopyText = btnCopyText;
        this.btnCopyText2 = btnCopyText2;
        this.btnCopyText4 = btnCopyText4;
        this.btnCopyText5 = btnCopyText5;
        this.cardView6 = cardView6;
        this.imageView19 = imageView19;
        this.imageView3 = imageView3;
        this.materialCardView = materialCardView;
        this.textView15 = textView15;
        this.textView16 = textView16;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HistoryItemsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflated root gets no layout parameters from a container and is
        // not attached to anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HistoryItemsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching is wanted. parent still supplies
        // layout parameters, and this call returns the layout's own root rather than the parent,
        // which is the view that bind needs.
        View root = inflater.inflate(R.layout.history_items, parent, false);
        // When attachToParent is true, parent must be non-null, because it is dereferenced here
        // without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HistoryItemsBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block and skips the return, so control
        // reaches the throw below only when a view is missing.
        missingId: {
            // id is assigned before every lookup, so after a break it still holds the id that was
            // not found, and the first absent view in this order is the one reported. For example,
            // if both imageView19 and textView15 are absent, the message names imageView19.
            id = R.id.btnCopyText;
            Button btnCopyText = ViewBindings.findChildViewById(rootView, id);
            if (btnCopyText == null) {
                break missingId;
            }

            id = R.id.btnCopyText2;
            Button btnCopyText2 = ViewBindings.findChildViewById(rootView, id);
            if (btnCopyText2 == null) {
                break missingId;
            }

            id = R.id.btnCopyText4;
            Button btnCopyText4 = ViewBindings.findChildViewById(rootView, id);
            if (btnCopyText4 == null) {
                break missingId;
            }

            id = R.id.btnCopyText5;
            Button btnCopyText5 = ViewBindings.findChildViewById(rootView, id);
            if (btnCopyText5 == null) {
                break missingId;
            }

            id = R.id.cardView6;
            MaterialCardView cardView6 = ViewBindings.findChildViewById(rootView, id);
            if (cardView6 == null) {
                break missingId;
            }

            id = R.id.imageView19;
            ImageView imageView19 = ViewBindings.findChildViewById(rootView, id);
            if (imageView19 == null) {
                break missingId;
            }

            id = R.id.imageView3;
            ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
            if (imageView3 == null) {
                break missingId;
            }

            id = R.id.materialCardView;
            MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
            if (materialCardView == null) {
                break missingId;
            }

            id = R.id.textView15;
            TextView textView15 = ViewBindings.findChildViewById(rootView, id);
            if (textView15 == null) {
                break missingId;
            }

            id = R.id.textView16;
            TextView textView16 = ViewBindings.findChildViewById(rootView, id);
            if (textView16 == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeeded. The cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new HistoryItemsBinding((ConstraintLayout) rootView, btnCopyText, btnCopyText2,
                    btnCopyText4, btnCopyText5, cardView6, imageView19, imageView3, materialCardView,
                    textView15, textView16);
        }
        // Turns the numeric id into its full resource name, so the message identifies the view
        // rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
