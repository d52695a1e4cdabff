/*
 * Wraps the notification_items layout and keeps typed references to its eight identified child
 * views under a ConstraintLayout root. Both inflate overloads create the view tree and delegate to
 * bind. bind looks up each child by id in a fixed order and throws with the resource name of the
 * first one not found; otherwise it passes all of them to the private constructor. Callers then
 * read the public final fields directly.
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
 * A view binding for the layout file <code>notification_items.xml</code>.
 * Use static factory methods to create new instances:
 * {@link #inflate(LayoutInflater)}, {@link #inflate(LayoutInflater, ViewGroup, boolean)},
 * or {@link #bind(View)}.
 */
public final class NotificationItemsBinding implements ViewBinding {
    // The root view of this view binding
    private final ConstraintLayout rootView;

    // Views bound by this view binding
    public final View NewNotificationBad;
    public final ImageView btnsettingnotif;
    public final Button btnshownotif;
    public final MaterialCardView cardView66;
    public final ImageView imageViewnotif;
    public final MaterialCardView settingnotifCardView;
    public final TextView textViewnotifdesc, textViewnotiftext;

    /**
     * Private, so every instance passes through bind's null checks. The three ImageView,
     * MaterialCardView and TextView pairs share types, so this argument order must match the call
     * in bind exactly, since a swap would still compile.
     */
    private NotificationItemsBinding(
            // The root view of this view binding
            ConstraintLayout rootView,
            // Views bound by this view binding
            View NewNotificationBad, ImageView btnsettingnotif, Button btnshownotif,
            MaterialCardView cardView66, ImageView imageViewnotif,
            MaterialCardView settingnotifCardView, TextView textViewnotifdesc,
            TextView textViewnotiftext) {
        this.rootView = rootView;
        this.NewNotificationBad = NewNotificationBad;
        this.btnsettingnotif = btnsettingnotif;
        this.btnshownotif = btnshownotif;
        this.cardView66 = cardView66;
        this.imageViewnotif = imageViewnotif;
        this.settingnotifCardView = settingnotifCardView;
        this.textViewnotifdesc = textViewnotifdesc;
        this.textViewnotiftext = textViewnotiftext;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotificationItemsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotificationItemsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that the returned view is the layout's own root. parent
        // only shapes its layout parameters.
        View root = inflater.inflate(R.layout.notification_items, parent, false);
        // Attaching requires a non-null parent, which is not checked before addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotificationItemsBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block, skipping the return, so the throw after it
        // runs only for a missing view.
        missingId: {
            // Fetched as a plain View, so any widget type with this id satisfies the lookup.
            id = R.id.NewNotificationBad;
            View NewNotificationBad = ViewBindings.findChildViewById(rootView, id);
            if (NewNotificationBad == null) {
                break missingId;
            }

            // The found view is assigned as an ImageView, and bind requires it to be present like
            // every other child.
            id = R.id.btnsettingnotif;
            ImageView btnsettingnotif = ViewBindings.findChildViewById(rootView, id);
            if (btnsettingnotif == null) {
                break missingId;
            }

            id = R.id.btnshownotif;
            Button btnshownotif = ViewBindings.findChildViewById(rootView, id);
            if (btnshownotif == null) {
                break missingId;
            }

            id = R.id.cardView66;
            MaterialCardView cardView66 = ViewBindings.findChildViewById(rootView, id);
            if (cardView66 == null) {
                break missingId;
            }

            id = R.id.imageViewnotif;
            ImageView imageViewnotif = ViewBindings.findChildViewById(rootView, id);
            if (imageViewnotif == null) {
                break missingId;
            }

            id = R.id.settingnotifCardView;
            MaterialCardView settingnotifCardView = ViewBindings.findChildViewById(rootView, id);
            if (settingnotifCardView == null) {
                break missingId;
            }

            id = R.id.textViewnotifdesc;
            TextView textViewnotifdesc = ViewBindings.findChildViewById(rootView, id);
            if (textViewnotifdesc == null) {
                break missingId;
            }

            id = R.id.textViewnotiftext;
            TextView textViewnotiftext = ViewBindings.findChildViewById(rootView, id);
            if (textViewnotiftext == null) {
                break missingId;
            }

            // Reached only after all eight lookups returned non-null views. The root is cast,
            // which throws ClassCastException if the layout's top view is not a ConstraintLayout.
            return new NotificationItemsBinding((ConstraintLayout) rootView, NewNotificationBad,
                    btnsettingnotif, btnshownotif, cardView66, imageViewnotif, settingnotifCardView,
                    textViewnotifdesc, textViewnotiftext);
        }
        // id still holds the last id assigned, which is the one whose lookup returned null. For
        // example, it is R.id.cardView66 when the first three views exist and cardView66 does not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
