// Stand-in for the Facebook Android SDK 4.x (com.facebook.HttpMethod), which can't be had here.
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
