package com.galvevia.merchant.util;

import android.net.Uri;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Loads pictures into Fresco views.
 */
public class FrescoUtils {
    private static FrescoUtils instance;

    private FrescoUtils() {
    }

    public static synchronized FrescoUtils getInstance() {
        if (instance == null) {
            instance = new FrescoUtils();
        }
        return instance;
    }

    /**
     * Shows the picture at url; defaultRes (if not 0) is shown while it loads, when it fails and
     * when url is empty.
     */
    public void setImageUri(SimpleDraweeView view, String url, int defaultRes) {
        if (view == null) {
            return;
        }
        // With 0 the hierarchy is left alone, so a placeholder set earlier on a reused view stays.
        if (defaultRes != 0) {
            GenericDraweeHierarchy hierarchy = view.getHierarchy();
            hierarchy.setPlaceholderImage(defaultRes);
            hierarchy.setFailureImage(defaultRes);
        }
        // Blank text such as "  " counts as empty.
        if (url == null || url.trim().length() == 0) {
            // A null Uri clears any picture the view showed before.
            view.setImageURI((Uri) null);
        } else {
            view.setImageURI(Uri.parse(url));
        }
    }
}
