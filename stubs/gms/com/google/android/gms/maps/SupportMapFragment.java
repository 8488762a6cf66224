package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Stand-in for Google Play services, which is not served at the version this app calls: no tiles; a plain view that draws the camera's place, each marker as a red dot (a tap on a
 * dot reaches the marker click listener) and the word "Traffic" while the traffic layer is on.
 */
public class SupportMapFragment extends Fragment {
    private View view;
    final GoogleMap map = new GoogleMap(new Runnable() {
        @Override
        public void run() {
            if (view != null) {
                view.invalidate();
            }
        }
    });

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = new MapView(inflater.getContext());
        return view;
    }

    private class MapView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapView(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(200, 230, 201));
            paint.setTextSize(14 * getResources().getDisplayMetrics().density);
        }

        /** Screen position of a point: degrees times the tile scale of the camera's zoom. */
        private float[] project(LatLng point) {
            double scale = 256 * Math.pow(2, map.camera.zoom) / 360 * getResources().getDisplayMetrics().density;
            return new float[]{(float) (getWidth() / 2 + (point.longitude - map.camera.target.longitude) * scale),
                    (float) (getHeight() / 2 - (point.latitude - map.camera.target.latitude) * scale)};
        }

        @Override
        protected void onDraw(Canvas canvas) {
            paint.setColor(Color.DKGRAY);
            canvas.drawText(map.isTrafficEnabled() ? "Map - Traffic" : "Map", 8, paint.getTextSize() + 4, paint);
            if (map.camera == null) {
                return;
            }
            paint.setColor(Color.BLUE);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, 6, paint);
            paint.setColor(Color.RED);
            for (Marker marker : map.markers) {
                float[] xy = project(marker.getPosition());
                canvas.drawCircle(xy[0], xy[1], 8, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() != MotionEvent.ACTION_UP || map.camera == null || map.markerClickListener == null) {
                return true;
            }
            for (Marker marker : map.markers) {
                float[] xy = project(marker.getPosition());
                if (Math.hypot(xy[0] - event.getX(), xy[1] - event.getY()) < 24) {
                    return map.markerClickListener.onMarkerClick(marker);
                }
            }
            return true;
        }
    }
}
