/* Stand-in for the Weibo SDK's sign-in listener: told the token values, or that the user cancelled. */
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface c {
    void onComplete(Bundle values);

    void onCancel();
}
