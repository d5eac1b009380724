/* Stand-in for OkGo (not served by any registry): only the members this app calls. */
package com.lzy.okgo.cache;

/** The stand-in never caches; NO_CACHE is the only mode the app asks for. */
public enum CacheMode {
    NO_CACHE
}
