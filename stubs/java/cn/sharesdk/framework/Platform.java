/* Stand-in for ShareSDK (cn.sharesdk): only the members this app calls. A plain stand-in for the
 * sharing service: nothing leaves the device, every share is reported as completed. */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

/** One share target. share() reports onComplete to its listener on the main thread. */
public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_EMOJI = 9;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;
    private boolean ssoDisabled;

    public abstract String getName();

    /** True turns off sign-in through the platform's own client app. */
    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(final ShareParams params) {
        Log.d("ShareSDK", getName() + " share type " + params.shareType + ": " + params.title
                + " " + params.url + " " + (params.imagePath != null ? params.imagePath : params.imageUrl));
        final PlatformActionListener target = listener;
        if (target == null) return;
        // Always onComplete, with nothing sent; in ShareSDK a share can also end in onError or
        // onCancel.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }

    /** What is shared: set by the caller before share(). */
    public static class ShareParams {
        String title;
        String text;
        String imageUrl;
        String imagePath;
        String url;
        int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
