/* Stand-in for XG (Tencent) push (not served by any registry): only the members this app calls. */
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
