/* Stand-in for the Weibo SDK's request listener: told a web API's answer (JSON) or its failure. */
package com.sina.weibo.sdk.net;

public interface g {
    void onComplete(String response);

    void onWeiboException(Exception e);
}
