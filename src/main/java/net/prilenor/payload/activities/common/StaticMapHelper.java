/*
 * Loads a static map image into an ImageView once the view has been laid out, for either an order
 * or a single location. showOrderMap or showLocationMap stores the view, makes it visible and adds
 * a one-shot global layout listener. On layout, the listener builds a URL at the host's map
 * height, takes a bitmap from Utils2 when one is returned, and otherwise downloads it with Picasso
 * and saves the result. The listeners read the shared order and imageView fields when they fire,
 * so the latest show call decides what they use. Empty input makes the host hide the image.
 */
package net.prilenor.payload.activities.common;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;

import java.util.List;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.Location;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.util.Utils2;

public class StaticMapHelper {
    Order order;
    ImageView imageView;
    Host host;

    public StaticMapHelper(Host host) {
        this.host = host;
    }

    public ImageLoadListener createLayoutListener(List<Location> locations) {
        // Two or more locations use the order's map URL and exactly one uses that location's own;
        // an empty list would throw, which showOrderMap prevents by checking first.
        if (locations.size() > 1) {
            return new ImageLoadListener();
        } else {
            return new SingleLocationImage(locations.get(0));
        }
    }


    public void showOrderMap(Order order, ImageView imageView) {
        this.order = order;
        this.imageView = imageView;
        List<Location> locations = order.getAllLocations();
        if (!locations.isEmpty()) {
            this.imageView.setVisibility(View.VISIBLE);
            this.imageView.getViewTreeObserver().addOnGlobalLayoutListener(createLayoutListener(locations));
        } else {
            host.hideStaticImage();
        }
    }

    public void showLocationMap(Location location, ImageView imageView) {
        this.imageView = imageView;
        if (location != null) {
            imageView.setVisibility(View.VISIBLE);
            this.imageView.getViewTreeObserver().addOnGlobalLayoutListener(new SingleLocationImage(location));
        } else {
            host.hideStaticImage();
        }
    }

    public interface Host {
        int getMapHeight();
        void hideStaticImage();
    }

    public class ImageLoadListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            // Removed on the first callback, so later layouts do not load the image again.
            removeListener();
            String url = getMapUrl();
            Bitmap bitmap = Utils2.loadMapBitmap(url);
            if (null != bitmap) {
                imageView.setImageBitmap(bitmap);
            } else {
                loadMapImage(url);
            }
        }

        public String getMapUrl() {
            int height = host.getMapHeight();
            return order.getOrderMapUrl(height);
        }

        public void loadMapImage(String url) {
            PicassoTarget target = new PicassoTarget(url);
            // Picasso keeps targets only weakly, so the tag holds a strong reference until the
            // load finishes.
            imageView.setTag(target);
            Picasso.with(PayLoadApp.getApi().getContext()).load(url).into(target);
        }

        public void removeListener() {
            imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

    }

    public class SingleLocationImage extends ImageLoadListener {
        Location location;

        public SingleLocationImage(Location location) {
            this.location = location;
        }
        @Override
        public String getMapUrl() {
            int height = host.getMapHeight();
            // Same load path, but the URL comes from the single location instead of the order.
            return location.getMapUrl(height);
        }

    }

    public class PicassoTarget implements Target {
        String url;

        public PicassoTarget(String url) {
            this.url = url;
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // A failure hides the image only when Picasso supplies an error drawable.
            if (errorDrawable != null) {
                host.hideStaticImage();
            }
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            imageView.setImageBitmap(bitmap);
            // Saved under the same URL that later loads pass to loadMapBitmap.
            Utils2.saveMapBitmap(bitmap, this.url);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }


}
