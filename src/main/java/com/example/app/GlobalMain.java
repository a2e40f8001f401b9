/*
 * Static values MainActivity records for LiveActivity: the search-box and video rectangles the
 * page reports, reduced to their digits, and the display size in pixels, read when LiveActivity is
 * created.
 */
package com.example.app;

class GlobalMain {
    public static String webType;
    public static String MainUrl;
    public static int webLeft;
    public static int webTop;
    public static int webRight;
    public static int webBoton;
    public static int multiplicateur;
    public static int plus;

    public static int SuperWidth;
    public static int SuperHeight;

    public static int VideoLeft;
    public static int VideoTop;
    public static int VideoRight;
    public static int VideoBottom;

    public static int SuperDensityWidth;
    public static int SuperDensityHeight;
}
