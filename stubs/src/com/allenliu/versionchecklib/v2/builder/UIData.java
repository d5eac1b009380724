/* Stand-in for versionchecklib v2 (not served by any registry): only the members this app calls. */
package com.allenliu.versionchecklib.v2.builder;

/** Update-dialog content; the app only returns null, so it carries nothing. */
public class UIData {
}
