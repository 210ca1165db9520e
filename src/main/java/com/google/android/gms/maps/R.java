package com.google.android.gms.maps;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int ambientEnabled = 2130903085;
        public static final int cameraBearing = 2130903167;
        public static final int cameraMaxZoomPreference = 2130903168;
        public static final int cameraMinZoomPreference = 2130903169;
        public static final int cameraTargetLat = 2130903170;
        public static final int cameraTargetLng = 2130903171;
        public static final int cameraTilt = 2130903172;
        public static final int cameraZoom = 2130903173;
        public static final int latLngBoundsNorthEastLatitude = 2130903523;
        public static final int latLngBoundsNorthEastLongitude = 2130903524;
        public static final int latLngBoundsSouthWestLatitude = 2130903525;
        public static final int latLngBoundsSouthWestLongitude = 2130903526;
        public static final int liteMode = 2130903613;
        public static final int mapType = 2130903628;
        public static final int uiCompass = 2130903985;
        public static final int uiMapToolbar = 2130903986;
        public static final int uiRotateGestures = 2130903987;
        public static final int uiScrollGestures = 2130903988;
        public static final int uiScrollGesturesDuringRotateOrZoom = 2130903989;
        public static final int uiTiltGestures = 2130903990;
        public static final int uiZoomControls = 2130903991;
        public static final int uiZoomGestures = 2130903992;
        public static final int useViewLifecycle = 2130903995;
        public static final int zOrderOnTop = 2130904020;

        private attr() {
        }
    }

    public static final class id {
        public static final int hybrid = 2131296506;
        public static final int none = 2131296646;
        public static final int normal = 2131296647;
        public static final int satellite = 2131296719;
        public static final int terrain = 2131296807;

        private id() {
        }
    }

    public static final class styleable {
        public static final int MapAttrs_ambientEnabled = 0;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraMaxZoomPreference = 2;
        public static final int MapAttrs_cameraMinZoomPreference = 3;
        public static final int MapAttrs_cameraTargetLat = 4;
        public static final int MapAttrs_cameraTargetLng = 5;
        public static final int MapAttrs_cameraTilt = 6;
        public static final int MapAttrs_cameraZoom = 7;
        public static final int MapAttrs_latLngBoundsNorthEastLatitude = 8;
        public static final int MapAttrs_latLngBoundsNorthEastLongitude = 9;
        public static final int MapAttrs_latLngBoundsSouthWestLatitude = 10;
        public static final int MapAttrs_latLngBoundsSouthWestLongitude = 11;
        public static final int MapAttrs_liteMode = 12;
        public static final int MapAttrs_mapType = 13;
        public static final int MapAttrs_uiCompass = 14;
        public static final int MapAttrs_uiMapToolbar = 15;
        public static final int MapAttrs_uiRotateGestures = 16;
        public static final int MapAttrs_uiScrollGestures = 17;
        public static final int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 18;
        public static final int MapAttrs_uiTiltGestures = 19;
        public static final int MapAttrs_uiZoomControls = 20;
        public static final int MapAttrs_uiZoomGestures = 21;
        public static final int MapAttrs_useViewLifecycle = 22;
        public static final int MapAttrs_zOrderOnTop = 23;
        public static final int[] MapAttrs;

        private styleable() {
        }

        static {
            int[] attrs = new int[24];
            attrs[0] = 2130903085;
            attrs[1] = 2130903167;
            attrs[2] = 2130903168;
            attrs[3] = 2130903169;
            attrs[4] = 2130903170;
            attrs[5] = 2130903171;
            attrs[6] = 2130903172;
            attrs[7] = 2130903173;
            attrs[8] = 2130903523;
            attrs[9] = 2130903524;
            attrs[10] = 2130903525;
            attrs[11] = 2130903526;
            attrs[12] = 2130903613;
            attrs[13] = 2130903628;
            attrs[14] = 2130903985;
            attrs[15] = 2130903986;
            attrs[16] = 2130903987;
            attrs[17] = 2130903988;
            attrs[18] = 2130903989;
            attrs[19] = 2130903990;
            attrs[20] = 2130903991;
            attrs[21] = 2130903992;
            attrs[22] = 2130903995;
            attrs[23] = 2130904020;
            MapAttrs = attrs;
        }
    }
}
