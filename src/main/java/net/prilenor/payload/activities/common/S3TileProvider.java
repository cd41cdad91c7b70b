/*
 * Supplies map tiles as signed object-storage URLs. getTileUrl turns x, y and zoom into a
 * zoom/x/y.png key, buildTileUrl adds a fixed bucket and a tiles/ prefix, and signedQuery appends
 * an access key, an expiry and an HMAC-SHA1 signature built from AppPreferences values. The two
 * constructor ints are the tile width and height in pixels.
 */
package net.prilenor.payload.activities.common;

import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.maps.model.UrlTileProvider;

import java.net.URL;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import net.prilenor.payload.util.AppPreferences;

public class S3TileProvider extends UrlTileProvider {
    public S3TileProvider(int i, int i2) {
        super(i, i2);
    }

    /**
     * HMAC-SHA1 of data under key, Base64-encoded without line breaks; both strings are turned
     * into bytes with the platform default charset.
     */
    private static String sign(String key, String data) throws Exception {
        SecretKeySpec secretkey = new SecretKeySpec(key.getBytes(), "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(secretkey);
        byte[] rawHmac = mac.doFinal(data.getBytes());
        return Base64.encodeToString(rawHmac, Base64.NO_WRAP);
    }

    private String tileKey(int x, int y, int zoom) {
        androidx.core.util.Pair<Integer, Integer> wrapped_and_checked = wrapTileIndex(x, y, zoom);
        if ( wrapped_and_checked != null ) {
            // Example: zoom 3, x 9, y 2 becomes 3/1/2.png.
            return String.format("%s/%s/%s.png", zoom, wrapped_and_checked.first, wrapped_and_checked.second);
        }
        else { return null; }
    }

    private androidx.core.util.Pair<Integer,Integer> wrapTileIndex(int x, int y, int zoom) {
        // if it's off the earth in y, it doesn't exist
        int max_in_dim = 1 << zoom;
        // Zoom z has 2^z tiles per axis; zoom 3 gives 8, so y must be 0 to 7, and y = 8 yields
        // null.
        if ( y < 0 || y >= max_in_dim ) { return null; }

        // if it's off the dateline, that might be OK
        // if it is, wrap it around so that it's visible
        if ( x < 0 || x >= max_in_dim ) { x = x % max_in_dim; }

        return new androidx.core.util.Pair<Integer,Integer>(x, y);
    }

    private URL buildTileUrl(String key) {
        String bucket = "example-bucket";
        String path = "tiles/" + key;

        URL url = null;
        try {
            url = new URL("http://s3.amazonaws.com/" + bucket + "/" + path + signedQuery(bucket, path));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return url;
    }

    private String signedQuery(String bucket, String path) throws Exception {
        // Expiry is five minutes after now, in epoch seconds.
        final long expires_seconds = (new Date().getTime())/1000 + 300;

        // The string to sign is the method, empty MD5 and content-type lines, the expiry, then
        // /bucket/path.
        String signstring = "GET\n\n\n" + expires_seconds + "\n" + "/" + bucket + "/" + path;
        String signature = sign(AppPreferences.getGeoTracSecretKey(), signstring);
        // The Base64 signature is URI-encoded so that +, / and = survive in the query.
        signature = Uri.encode(signature);

        String query_string = String.format("?AWSAccessKeyId=%s&Expires=%s&Signature=%s",
                AppPreferences.getGeoTracAccessKey(), expires_seconds, signature);
        return query_string;
    }

    @Override
    public URL getTileUrl(int x, int y, int zoom) {
        String key = tileKey(x, y, zoom);
        // Null means no tile is drawn at this position.
        return (null != key) ? buildTileUrl(key) : null;
    }
}
