/*
 * Chooses between the live map and the static image for its Callbacks listener: with a network
 * connection onCreateMap asks for the live map, otherwise for the static image.
 */
package net.prilenor.payload.activities.common;

import android.os.Bundle;

import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.util.Utils2;

public class MapViewHelper {
    Callbacks listener;

    public MapViewHelper(Callbacks listener) {
        this.listener = listener;
    }

    public void handleOrder(Order order) {
        // An order with no locations makes the listener hide the image.
        if (!order.hasLocations()) {
            listener.hideStaticImage();
        }
    }
    public void onCreateMap(Bundle savedInstanceState) {
        if (Utils2.isNetworkConnected()) {
            listener.onMapCreate(savedInstanceState);
        } else {
            listener.showStaticImage();
        }
    }


    public interface Callbacks {
        void onMapCreate(Bundle savedInstanceState);
        void hideStaticImage();
        void showStaticImage();
    }
}
