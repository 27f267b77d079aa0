/*
 * A subclass of the com.amap MapView that only forwards the constructors for code and XML
 * inflation and adds no behaviour.
 */
package hik.business.pbg.portal.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.maps.MapView;

/**
 * Map of the alarm detail screen.
 */
public class GaodeMapView extends MapView {

    public GaodeMapView(Context context) {
        super(context);
    }

    public GaodeMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
