/*
 * Wraps the translate_popup layout and keeps typed references to twenty identified child views
 * under a ConstraintLayout root. These include buttons, an editable text field, two spinners, six
 * guidelines, text views and plain views. Both inflate overloads create the view tree and pass its
 * root to bind. bind resolves each child by id in declaration order, throws with the resource name
 * of the first absent view, and otherwise passes all twenty to the private constructor. Every
 * view, including the guidelines, is required, so the layout must keep all of these ids for
 * binding to succeed.
 */
package eboo.free.ocr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eboo.free.ocr.R;

/**
 * A view binding for the layout file <code>translate_popup.xml</code>.
 * Use static factory methods to create new instances:
 * {@link #inflate(LayoutInflater)}, {@link #inflate(LayoutInflater, ViewGroup, boolean)},
 * or {@link #bind(View)}.
 */
public final class TranslatePopupBinding implements ViewBinding {
    // The root view of this view binding
    private final ConstraintLayout rootView;

    // Views bound by this view binding
    public final Button StartTranslate;
    public final EditText TranslateOutput;
    public final Button btntranslatecopy, btntranslateshare;
    public final CardView cardView12;
    public final Button closeTrwindow;
    /**
     * These six guidelines are resolved and required like the other views, so bind throws if any
     * is absent from the layout, even when no caller reads the field.
     */
    public final Guideline guideline65, guideline66, guideline67, guideline68, guideline69,
            guideline70;
    public final ImageView imageView16;
    public final TextView textView23, textView31, textView32;
    public final Spinner translatefrom, translateto;
    /**
     * Typed as plain View, so any widget type carrying these ids satisfies the lookup.
     */
    public final View view3, view4;

    /**
     * Takes twenty positional arguments, many of the same type: four Buttons, six Guidelines,
     * three TextViews, two Spinners and two Views. The order here must match the call in bind
     * exactly, because a swapped pair would compile and silently bind the wrong views.
     */
    private TranslatePopupBinding(
            // The root view of this view binding
            ConstraintLayout rootView,
            // Views bound by this view binding
            Button StartTranslate, EditText TranslateOutput, Button btntranslatecopy,
            Button btntranslateshare, CardView cardView12, Button closeTrwindow,
            Guideline guideline65, Guideline guideline66, Guideline guideline67,
            Guideline guideline68, Guideline guideline69, Guideline guideline70,
            ImageView imageView16, TextView textView23, TextView textView31, TextView textView32,
            Spinner translatefrom, Spinner translateto, View view3, View view4) {
        this.rootView = rootView;
        this.StartTranslate = StartTranslate;
        this.TranslateOutput = TranslateOutput;
        this.btntranslatecopy = btntranslatecopy;
        this.btntranslateshare = btntranslateshare;
        this.cardView12 = cardView12;
        this.closeTrwindow = closeTrwindow;
        this.guideline65 = guideline65;
        this.guideline66 = guideline66;
        this.guideline67 = guideline67;
        this.guideline68 = guideline68;
        this.guideline69 = guideline69;
        this.guideline70 = guideline70;
        this.imageView16 = imageView16;
        this.textView23 = textView23;
        this.textView31 = textView31;
        this.textView32 = textView32;
        this.translatefrom = translatefrom;
        this.translateto = translateto;
        this.view3 = view3;
        this.view4 = view4;
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout itself, which is a narrower type than the View declared by
        // ViewBinding, so callers need no cast.
        return rootView;
    }

    @NonNull
    public static TranslatePopupBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root without container layout parameters and unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TranslatePopupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the returned view is the layout's own root. parent
        // still determines its layout parameters.
        View root = inflater.inflate(R.layout.translate_popup, parent, false);
        // A true attachToParent requires a non-null parent, because addView runs on it with no
        // check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TranslatePopupBinding bind(@NonNull View rootView) {
        int id;
        // Any null lookup breaks out of this labeled block, skipping the return, so only a missing
        // view reaches the throw below.
        missingId: {
            // id is set before each lookup, so after a break it names the first absent view in
            // this order. For example, if both guideline68 and translateto are absent, the message
            // reports guideline68.
            id = R.id.StartTranslate;
            Button StartTranslate = ViewBindings.findChildViewById(rootView, id);
            if (StartTranslate == null) {
                break missingId;
            }

            id = R.id.TranslateOutput;
            EditText TranslateOutput = ViewBindings.findChildViewById(rootView, id);
            if (TranslateOutput == null) {
                break missingId;
            }

            id = R.id.btntranslatecopy;
            Button btntranslatecopy = ViewBindings.findChildViewById(rootView, id);
            if (btntranslatecopy == null) {
                break missingId;
            }

            id = R.id.btntranslateshare;
            Button btntranslateshare = ViewBindings.findChildViewById(rootView, id);
            if (btntranslateshare == null) {
                break missingId;
            }

            id = R.id.cardView12;
            CardView cardView12 = ViewBindings.findChildViewById(rootView, id);
            if (cardView12 == null) {
                break missingId;
            }

            id = R.id.closeTrwindow;
            Button closeTrwindow = ViewBindings.findChildViewById(rootView, id);
            if (closeTrwindow == null) {
                break missingId;
            }

            id = R.id.guideline65;
            Guideline guideline65 = ViewBindings.findChildViewById(rootView, id);
            if (guideline65 == null) {
                break missingId;
            }

            id = R.id.guideline66;
            Guideline guideline66 = ViewBindings.findChildViewById(rootView, id);
            if (guideline66 == null) {
                break missingId;
            }

            id = R.id.guideline67;
            Guideline guideline67 = ViewBindings.findChildViewById(rootView, id);
            if (guideline67 == null) {
                break missingId;
            }

            id = R.id.guideline68;
            Guideline guideline68 = ViewBindings.findChildViewById(rootView, id);
            if (guideline68 == null) {
                break missingId;
            }

            id = R.id.guideline69;
            Guideline guideline69 = ViewBindings.findChildViewById(rootView, id);
            if (guideline69 == null) {
                break missingId;
            }

            id = R.id.guideline70;
            Guideline guideline70 = ViewBindings.findChildViewById(rootView, id);
            if (guideline70 == null) {
                break missingId;
            }

            id = R.id.imageView16;
            ImageView imageView16 = ViewBindings.findChildViewById(rootView, id);
            if (imageView16 == null) {
                break missingId;
            }

            id = R.id.textView23;
            TextView textView23 = ViewBindings.findChildViewById(rootView, id);
            if (textView23 == null) {
                break missingId;
            }

            id = R.id.textView31;
            TextView textView31 = ViewBindings.findChildViewById(rootView, id);
            if (textView31 == null) {
                break missingId;
            }

            id = R.id.textView32;
            TextView textView32 = ViewBindings.findChildViewById(rootView, id);
            if (textView32 == null) {
                break missingId;
            }

            id = R.id.translatefrom;
            Spinner translatefrom = ViewBindings.findChildViewById(rootView, id);
            if (translatefrom == null) {
                break missingId;
            }

            id = R.id.translateto;
            Spinner translateto = ViewBindings.findChildViewById(rootView, id);
            if (translateto == null) {
                break missingId;
            }

            id = R.id.view3;
            View view3 = ViewBindings.findChildViewById(rootView, id);
            if (view3 == null) {
                break missingId;
            }

            id = R.id.view4;
            View view4 = ViewBindings.findChildViewById(rootView, id);
            if (view4 == null) {
                break missingId;
            }

            // Reached only when all twenty lookups succeeded. The root cast throws
            // ClassCastException if the top view is not a ConstraintLayout.
            return new TranslatePopupBinding((ConstraintLayout) rootView, StartTranslate,
                    TranslateOutput, btntranslatecopy, btntranslateshare, cardView12, closeTrwindow,
                    guideline65, guideline66, guideline67, guideline68, guideline69, guideline70,
                    imageView16, textView23, textView31, textView32, translatefrom, translateto,
                    view3, view4);
        }
        // Converts the failing numeric id into its full resource name, so the message identifies
        // which view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
