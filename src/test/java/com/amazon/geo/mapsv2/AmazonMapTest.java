/*
 * Unit tests for the map wrapper: marker click forwarding between the wrapper and its engine
 * delegate, map options surviving a Parcel and layout attributes, and a coverage gap manifest
 * turning into a bounded tile replacer. Delegates are dynamic proxies backed by plain maps. Each
 * setter call records its argument under the method name, and any other call answers from the map,
 * so a test can preload results and later read what the wrapper passed down.
 */
package com.amazon.geo.mapsv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.util.AttributeSet;

import com.amazon.geo.mapsv2.internal.IMapDelegate;
import com.amazon.geo.mapsv2.model.CameraPosition;
import com.amazon.geo.mapsv2.model.CoverageGapTileReplacer;
import com.amazon.geo.mapsv2.model.LatLng;
import com.amazon.geo.mapsv2.model.Marker;
import com.amazon.geo.mapsv2.model.MarkerOptions;
import com.amazon.geo.mapsv2.model.internal.ICoverageGapTileReplacerPrimitive;
import com.amazon.geo.mapsv2.model.internal.IMarkerDelegate;
import com.amazon.geo.mapsv2.model.pvt.Primitives;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AmazonMapTest {

    /**
     * An engine object that keeps the last argument of each setter (getWrapper gives what
     * setWrapper took) and otherwise answers from the state.
     */
    private static <T> T engineObject(final Class<T> type, final Map<String, Object> state) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // A call whose name starts with "set" stores its first argument under that
                        // name and returns null. Any other call returns whatever is stored under
                        // its own name, or null if nothing is.
                        String name = method.getName();
                        if (name.startsWith("set")) {
                            state.put(name, args[0]);
                            return null;
                        }
                        // getWrapper is redirected to the setWrapper key, so the wrapper object a
                        // delegate was given can be read back from it.
                        return state.get(name.equals("getWrapper") ? "setWrapper" : name);
                    }
                }));
    }

    @Test
    public void listenersGetTheMarkerThatAddMarkerGave() {
        Map<String, Object> mapState = new HashMap<String, Object>();
        Map<String, Object> markerState = new HashMap<String, Object>();
        IMarkerDelegate markerDelegate = engineObject(IMarkerDelegate.class, markerState);
        // Preloading "addMarker" makes the map delegate hand out this marker delegate whenever the
        // wrapper adds a marker.
        mapState.put("addMarker", markerDelegate);
        IMapDelegate mapDelegate = engineObject(IMapDelegate.class, mapState);

        AmazonMap map = new AmazonMap(mapDelegate);
        // The wrapper's constructor registers itself with its delegate through setWrapper.
        assertSame(map, mapState.get("setWrapper"));
        Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(1, 2)));
        final Marker[] clicked = new Marker[1];
        map.setOnMarkerClickListener(new AmazonMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker m) {
                clicked[0] = m;
                return true;
            }
        });

        // Calls the listener delegate the wrapper handed down with the engine-side marker
        // delegate. Because that proxy answers getWrapper with what setWrapper stored, the same
        // Marker object that addMarker returned can be found and given to the host's listener.
        boolean handled = ((IMapDelegate.IOnMarkerClickListenerDelegate) mapState.get("setOnMarkerClickListener"))
                .onMarkerClick(markerDelegate);
        assertTrue(handled);
        assertSame(marker, clicked[0]);
        // Clearing the host listener must pass null down to the delegate, not a wrapper around
        // null.
        map.setOnMarkerClickListener(null);
        assertNull(mapState.get("setOnMarkerClickListener"));
    }

    @Test
    public void optionsSurviveAParcelAndLayoutAttributes() {
        // Only some options are set here, so an option never set, such as zoom controls, must read
        // back as null rather than a default.
        AmazonMapOptions options = new AmazonMapOptions().mapType(AmazonMap.MAP_TYPE_HYBRID).compassEnabled(false)
                .camera(new CameraPosition(new LatLng(1, 2), 3, 4, 5)).restrictCameraBounds("{}");
        Parcel parcel = Parcel.obtain();
        options.writeToParcel(parcel, 0);
        // Rewinds the parcel to its start so CREATOR reads from the first written byte.
        parcel.setDataPosition(0);
        AmazonMapOptions read = AmazonMapOptions.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(Integer.valueOf(AmazonMap.MAP_TYPE_HYBRID), read.getMapType());
        assertEquals(Boolean.FALSE, read.getCompassEnabled());
        assertNull(read.getZoomControlsEnabled());
        assertEquals(options.getCamera(), read.getCamera());
        assertEquals("{}", read.getRestrictCameraBounds());

        // Only the target latitude and the zoom are given for the camera, so the longitude, tilt
        // and bearing all come back as 0 in the expected position.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mapType, "satellite")
                .addAttribute(R.attr.cameraTargetLat, "47.5")
                .addAttribute(R.attr.cameraZoom, "9")
                .addAttribute(R.attr.tileReplacer, "true")
                .build();
        AmazonMapOptionsInternal fromLayout =
                AmazonMapOptionsInternal.createFromAttributes(RuntimeEnvironment.getApplication(), attrs);
        assertEquals(Integer.valueOf(AmazonMap.MAP_TYPE_SATELLITE), fromLayout.get().getMapType());
        assertEquals(new CameraPosition(new LatLng(47.5, 0), 9, 0, 0), fromLayout.get().getCamera());
        // The tile replacer flag lives only in the internal options, not in the public options
        // that get() returns.
        assertEquals(Boolean.TRUE, fromLayout.getTileReplacer());
        assertNull(fromLayout.get().getCompassEnabled());
    }

    @Test
    public void coverageGapManifestGivesABoundedReplacer() throws Exception {
        // The manifest has zoomCap 12 and zoomFloor 18, and one bounds box from 10,20 to 11,21.
        CoverageGapTileReplacer replacer = CoverageGapTileReplacer.fromManifest("{\"version\": \"7\","
                + " \"tileUrl\": \"http://127.0.0.1:8080/tiles/{z}/{x}/{y}.png\", \"tileWidth\": 256,"
                + " \"tileHeight\": 256, \"zoomCap\": 12, \"zoomFloor\": 18,"
                + " \"bounds\": [{\"south\": 10, \"west\": 20, \"north\": 11, \"east\": 21}]}");
        ICoverageGapTileReplacerPrimitive primitive = (ICoverageGapTileReplacerPrimitive) Primitives.create(replacer);
        assertEquals("7", primitive.getVersion());
        // getTileUrl takes x, y and then zoom, so (6, 7, 5) fills {z}=5, {x}=6 and {y}=7, giving
        // the path /tiles/5/6/7.png.
        assertEquals("http://127.0.0.1:8080/tiles/5/6/7.png", primitive.getTileUrl(6, 7, 5).toString());
        assertEquals(12, primitive.getZoomCap(), 0);
        assertEquals(18, primitive.getZoomFloor());
        // The box's southwest corner is its south and west values, 10 and 20, converted back to a
        // LatLng through Primitives.create.
        assertEquals(new LatLng(10, 20), Primitives.create(primitive.getLatLngBounds().get(0).getSouthwest()));
    }
}
