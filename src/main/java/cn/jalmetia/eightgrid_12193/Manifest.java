/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package cn.jalmetia.eightgrid_12193;

public final class Manifest {
     public static final class permission {
        /**
         * The value begins with the app's package name.
         */
        public final static String JPUSH_MESSAGE="cn.jalmetia.eightgrid_12193.permission.JPUSH_MESSAGE";
    }
}
