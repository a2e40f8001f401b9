/*
 * Process-wide static fields filled by LiveActivity: the stream URL and strings the page passes
 * through the bridge, plus the video rectangle, popup and full-screen sizes in pixels.
 */
package com.example.app;

class Global {
    public static String LiveUrl;

    public static String PageLiveUrl;
    public static String hideProgressBar;
    public static String webLinkMenu;

    public static int Left;
    public static int Top;
    public static int Width;
    public static int Height;

    public static int webTopG;
    public static int webRightG;
    public static int webBotonG;

    public static int PopupWidth;
    public static int PopupHeight;

    public static int FullScreenWidth;
    public static int FullScreenHeight;

    public static int MyScale;

}
