/* Stand-in for Google Play services' map back end, which play-services-maps 17.0.0 asks the device for (this host has no Play services): written from the app's calls. It draws no tiles. */
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzac;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.internal.maps.zzw;
import com.google.android.gms.internal.maps.zzz;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.internal.zzar;
import com.google.android.gms.maps.internal.zzl;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileProvider;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.UnaryOperator;

/**
 * The map that Play services would hand to a map view's OnMapReadyCallback, for one map view:
 * {@code mapView.onMapReady(new GoogleMapStandIn(mapView).getMap())}. The maps library's own
 * GoogleMap, Marker, Polyline, Polygon, Circle, TileOverlay, UiSettings and Projection run over
 * delegates answered here through java.lang.reflect.Proxy, only for the methods the project calls;
 * any other call fails loudly.
 * <p>
 * The map keeps its camera (target and zoom) and projects with Web Mercator from the camera and
 * the view's size (the world 256 dp wide at zoom 0); a projection is a snapshot, as the real one
 * is. It keeps what is added to it, with its properties, until it is removed. After each camera
 * move, and when the view's size changes, it calls the camera-change listener; a tap on a visible
 * marker calls the marker-click listener; both on the main thread. In place of the library's
 * "won't run" message it puts a plain surface that fills the view and takes touches, as the real
 * map's surface does.
 */
public final class GoogleMapStandIn {
    /** The kinds of things a map holds: their class, delegate, the delegate's answered methods, and what they keep of their options. */
    private static final Kind[] KINDS = {
            new Kind(Marker.class, zzt.class, "getPosition setPosition isVisible setVisible setRotation zzg showInfoWindow", "Position Visible Rotation Icon"),
            new Kind(Polyline.class, zzz.class, "getPoints setPoints getColor setColor setWidth remove", "Points Color Width"),
            new Kind(Polygon.class, zzw.class, "getPoints getHoles setHoles remove", "Points Holes"),
            new Kind(Circle.class, com.google.android.gms.internal.maps.zzh.class, "getCenter setCenter remove", "Center Radius"),
            new Kind(TileOverlay.class, zzac.class, "clearTileCache", "TileProvider")};

    private final ViewGroup mMapView;
    private final float mDensity;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final GoogleMap mMap;
    private final IUiSettingsDelegate mUiSettings;
    /** The map's settings, UI settings and listeners, by name. */
    private final Map<String, Object> mSettings = new LinkedHashMap<>();
    private final List<Thing> mHeld = new ArrayList<>();
    private CameraPosition mCamera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2);

    public GoogleMapStandIn(com.google.android.gms.maps.MapView mapView) {
        mMapView = mapView;
        mDensity = mapView.getResources().getDisplayMetrics().density;
        // what Play services sets up before it hands out a map
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, "zoomTo newLatLng newLatLngZoom",
                (method, args) -> ObjectWrapper.wrap(method.getName().equals("zoomTo")
                        ? move(null, (Float) args[0]) : move((LatLng) args[0], args.length > 1 ? (Float) args[1] : null))));
        BitmapDescriptorFactory.zza(proxy(zze.class, "zza", (method, args) -> {
            if (!(args[0] instanceof Bitmap)) {
                throw new UnsupportedOperationException("The map stand-in makes icons from bitmaps only");
            }
            return ObjectWrapper.wrap(args[0]);
        }));
        mUiSettings = proxy(IUiSettingsDelegate.class, "setMyLocationButtonEnabled setZoomControlsEnabled setTiltGesturesEnabled "
                + "setRotateGesturesEnabled setCompassEnabled setZoomGesturesEnabled setScrollGesturesEnabled",
                (method, args) -> property(mSettings, method, args));
        mMap = new GoogleMap(proxy(IGoogleMapDelegate.class, "getCameraPosition moveCamera animateCamera addMarker addPolyline "
                + "addPolygon addCircle addTileOverlay getUiSettings getProjection setMapType setIndoorEnabled setMyLocationEnabled "
                + "setOnCameraChangeListener setOnMarkerClickListener setInfoWindowAdapter", this::answerMap));

        mapView.removeAllViews();
        mapView.addView(new View(mapView.getContext()) {
            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                cameraChanged();
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // Only a release counts, as a tap wherever it lands: a drag pans nothing and a
                // pinch zooms nothing, unlike the real map, whose gestures move the camera when
                // enabled; the UiSettings gesture flags are kept but not acted on.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    tap(event.getX(), event.getY());
                }
                return true;
            }
        }, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public GoogleMap getMap() {
        return mMap;
    }

    /** The things of one kind (Marker, Polyline, Polygon, Circle or TileOverlay) that the map holds, oldest first. */
    public <T> List<T> held(Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Thing thing : mHeld) {
            if (thing.kind.type == type) {
                try {
                    out.add(type.getConstructor(thing.kind.delegate).newInstance(thing.delegate));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return out;
    }

    /** The camera and what the map holds, one thing a line. */
    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("Map: camera ").append(text("", mCamera.target))
                .append(" zoom ").append(mCamera.zoom)
                .append(", my location ").append(Boolean.TRUE.equals(mSettings.get("MyLocationEnabled")) ? "on" : "off");
        for (Thing thing : mHeld) {
            out.append("\n  ").append(thing.kind.type.getSimpleName());
            for (Map.Entry<String, Object> property : thing.properties.entrySet()) {
                out.append(' ').append(property.getKey()).append('=').append(text(property.getKey(), property.getValue()));
            }
        }
        return out.toString();
    }

    private Object answerMap(Method method, Object[] args) throws ReflectiveOperationException {
        switch (method.getName()) {
            case "getCameraPosition":
                return mCamera;
            case "moveCamera":
            case "animateCamera": // an animation ends at once: no frames are drawn in between
                mCamera = ObjectWrapper.<UnaryOperator<CameraPosition>>unwrap((IObjectWrapper) args[0]).apply(mCamera);
                cameraChanged();
                return null;
            case "getUiSettings":
                return mUiSettings;
            case "getProjection":
                return proxy(IProjectionDelegate.class, "fromScreenLocation toScreenLocation", new Mercator()::answer);
            default:
                if (method.getName().startsWith("add")) {
                    for (Kind kind : KINDS) {
                        if (args[0].getClass().getSimpleName().equals(kind.type.getSimpleName() + "Options")) {
                            Thing thing = new Thing(kind, args[0]);
                            mHeld.add(thing);
                            return thing.delegate;
                        }
                    }
                }
                return property(mSettings, method, args);
        }
    }

    private static UnaryOperator<CameraPosition> move(LatLng target, Float zoom) {
        // The camera is rebuilt from target and zoom alone, so bearing and tilt are always 0 after
        // a move, whereas the real map keeps them across a pan or zoom.
        return camera -> CameraPosition.fromLatLngZoom(target != null ? target : camera.target, zoom != null ? zoom : camera.zoom);
    }

    private void cameraChanged() {
        final CameraPosition camera = mCamera;
        mMainHandler.post(() -> {
            zzl listener = (zzl) mSettings.get("OnCameraChangeListener");
            try {
                if (listener != null) {
                    listener.onCameraChange(camera);
                }
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** A tap on the surface: the marker drawn there, if any, is clicked. */
    private void tap(float x, float y) {
        Mercator projection = new Mercator();
        for (Thing thing : new ArrayList<>(mHeld)) {
            if (thing.kind.type == Marker.class && Boolean.TRUE.equals(thing.properties.get("Visible"))) {
                Point at = projection.toScreen((LatLng) thing.properties.get("Position"));
                zzar listener = (zzar) mSettings.get("OnMarkerClickListener");
                // A marker is hit within 24 dp of its position whatever its icon or anchor, e.g.
                // 48 px at density 2; the real map hits on the drawn icon.
                if (Math.hypot(at.x - x, at.y - y) <= 24 * mDensity && listener != null) {
                    try {
                        listener.zza((zzt) thing.delegate);
                    } catch (RemoteException e) {
                        throw new IllegalStateException(e);
                    }
                    return;
                }
            }
        }
    }

    /** A setter keeps its value under the property's name, a getter gives it back; lists are copied both ways. */
    private static Object property(Map<String, Object> properties, Method method, Object[] args) {
        String name = method.getName();
        if (name.startsWith("set")) {
            properties.put(name.substring(3), copy(args[0]));
            return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
        }
        return copy(properties.get(name.substring(name.startsWith("is") ? 2 : 3)));
    }

    private static Object copy(Object value) {
        return value instanceof List ? new ArrayList<>((List<?>) value) : value;
    }

    private static String text(String name, Object value) {
        if (value instanceof LatLng) {
            return String.format(Locale.ROOT, "(%.6f, %.6f)", ((LatLng) value).latitude, ((LatLng) value).longitude);
        } else if (value instanceof List) {
            List<String> items = new ArrayList<>();
            for (Object item : (List<?>) value) {
                items.add(text(name, item));
            }
            return items.toString();
        } else if (value instanceof Bitmap) {
            return ((Bitmap) value).getWidth() + "x" + ((Bitmap) value).getHeight() + " bitmap";
        } else if (value instanceof TileProvider) {
            return value.getClass().getSimpleName();
        }
        return name.endsWith("Color") ? String.format("#%08x", value) : String.valueOf(value);
    }

    private interface Answer {
        Object answer(Method method, Object[] args) throws ReflectiveOperationException;
    }

    /** A delegate that answers the named methods and fails loudly on any other. */
    private static <T> T proxy(final Class<T> type, String answered, final Answer answer) {
        final List<String> names = Arrays.asList(answered.split(" "));
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            String name = method.getName();
            if (method.getDeclaringClass() == Object.class) {
                return name.equals("equals") ? proxy == args[0] : name.equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            } else if (!names.contains(name)) {
                throw new UnsupportedOperationException("The map stand-in doesn't answer " + type.getName() + "." + name);
            }
            return answer.answer(method, args);
        }));
    }

    private static final class Kind {
        final Class<?> type;
        final Class<?> delegate;
        final String answered;
        final String[] kept;

        Kind(Class<?> type, Class<?> delegate, String answered, String kept) {
            this.type = type;
            this.delegate = delegate;
            this.answered = answered;
            this.kept = kept.split(" ");
        }
    }

    /** One thing on the map, with the properties it took from its options and its setters. */
    private final class Thing {
        final Kind kind;
        final Map<String, Object> properties = new LinkedHashMap<>();
        final Object delegate;

        Thing(Kind kind, Object options) throws ReflectiveOperationException {
            this.kind = kind;
            for (String name : kind.kept) {
                Method getter;
                try {
                    getter = options.getClass().getMethod("get" + name);
                } catch (NoSuchMethodException e) {
                    getter = options.getClass().getMethod("is" + name);
                }
                Object value = getter.invoke(options);
                properties.put(name, value instanceof BitmapDescriptor ? ObjectWrapper.unwrap(((BitmapDescriptor) value).zzb()) : copy(value));
            }
            delegate = proxy(kind.delegate, kind.answered, this::answer);
        }

        private Object answer(Method method, Object[] args) {
            switch (method.getName()) {
                case "remove":
                    mHeld.remove(this);
                    return null;
                case "zzg": // Marker.setIcon
                    properties.put("Icon", ObjectWrapper.unwrap((IObjectWrapper) args[0]));
                    return null;
                case "showInfoWindow":
                    properties.put("InfoWindowShown", true);
                    return null;
                case "clearTileCache": // no tiles are drawn, so none are kept
                    return null;
                default:
                    return property(properties, method, args);
            }
        }
    }

    /** Web Mercator for the camera and the view's size at the moment it is made. */
    private final class Mercator {
        final double worldSize = 256 * mDensity * Math.pow(2, mCamera.zoom);
        final double left = worldX(mCamera.target.longitude) - mMapView.getWidth() / 2.0;
        final double top = worldY(mCamera.target.latitude) - mMapView.getHeight() / 2.0;

        double worldX(double longitude) {
            return (longitude + 180) / 360 * worldSize;
        }

        double worldY(double latitude) {
            double sin = Math.sin(Math.toRadians(latitude));
            return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
        }

        Point toScreen(LatLng position) {
            return new Point((int) Math.round(worldX(position.longitude) - left), (int) Math.round(worldY(position.latitude) - top));
        }

        Object answer(Method method, Object[] args) {
            if (method.getName().equals("toScreenLocation")) {
                return ObjectWrapper.wrap(toScreen((LatLng) args[0]));
            }
            Point point = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
            double longitude = (point.x + left) / worldSize * 360 - 180;
            double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * (point.y + top) / worldSize))));
            return new LatLng(latitude, longitude);
        }
    }
}
