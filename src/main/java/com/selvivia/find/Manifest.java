package com.selvivia.find;

public final class Manifest {
    public static final class permission {
        /**
         * Both names are prefixed with the application id com.selvivia.find.
         */
        public static final String KW_SDK_BROADCAST = "com.selvivia.find.permission.KW_SDK_BROADCAST";
        public static final String bridge = "com.selvivia.find.andpermission.bridge";
    }
}
