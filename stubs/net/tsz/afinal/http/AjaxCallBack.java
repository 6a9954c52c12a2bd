/*
 * Stand-in for afinal's AjaxCallBack (afinal is served by no registry): the callbacks of a FinalHttp
 * request, each doing nothing unless overridden.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
    public void onStart() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, String strMsg) {
    }
}
