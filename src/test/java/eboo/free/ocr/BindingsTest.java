package eboo.free.ocr;

import static org.junit.Assert.*;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import eboo.free.ocr.databinding.HistoryItemsBinding;
import eboo.free.ocr.databinding.NotifcountBinding;
import eboo.free.ocr.databinding.NotificationBinding;
import eboo.free.ocr.databinding.NotificationItemsBinding;
import eboo.free.ocr.databinding.OnlineServicesCardviewBinding;
import eboo.free.ocr.databinding.OnlineServicesPopupBinding;
import eboo.free.ocr.databinding.TranslatePopupBinding;
import eboo.free.ocr.databinding.TranslateSpinnerBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    private final LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

    @Test
    public void eachBindingBindsItsLayout() {
        HistoryItemsBinding history = HistoryItemsBinding.inflate(inflater);
        assertSame(history.textView16, history.getRoot().findViewById(R.id.textView16));
        NotifcountBinding count = NotifcountBinding.inflate(inflater);
        assertSame(count.notificationsbadge, count.getRoot().findViewById(R.id.notificationsbadge));
        NotificationBinding notification = NotificationBinding.inflate(inflater);
        assertSame(notification.notiftitle, notification.getRoot().findViewById(R.id.notiftitle));
        NotificationItemsBinding item = NotificationItemsBinding.inflate(inflater);
        assertSame(item.btnshownotif, item.getRoot().findViewById(R.id.btnshownotif));
        OnlineServicesCardviewBinding card = OnlineServicesCardviewBinding.inflate(inflater);
        assertSame(card.imageView8, card.getRoot().findViewById(R.id.imageView8));
        OnlineServicesPopupBinding popup = OnlineServicesPopupBinding.inflate(inflater);
        assertSame(popup.imageView8, popup.getRoot().findViewById(R.id.imageView8));
        TranslatePopupBinding translate = TranslatePopupBinding.inflate(inflater);
        assertSame(translate.TranslateOutput, translate.getRoot().findViewById(R.id.TranslateOutput));
        TranslateSpinnerBinding spinner = TranslateSpinnerBinding.inflate(inflater);
        assertSame(spinner.tvCountry, spinner.getRoot());
    }

    @Test
    public void aMissingViewIsNamed() {
        try {
            NotifcountBinding.bind(new FrameLayout(inflater.getContext()));
            fail();
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: eboo.free.ocr:id/notificationsbadge", e.getMessage());
        }
    }
}
