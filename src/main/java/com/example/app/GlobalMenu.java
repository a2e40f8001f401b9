/*
 * Static page type, URL and rectangle fields laid out like the first group of GlobalMain.
 */
package com.example.app;

class GlobalMenu {
    public static String webType;
    public static String MainUrl;
    public static int webLeft;
    public static int webTop;
    public static int webRight;
    public static int webBoton;
    public static int multiplicateur;
    public static int plus;
}
