/*
 * Single-method callback that hands one untyped data value to a listener.
 */
package land.base;

/**
 * 通用回调.
 */
public interface ICallback {

    void onFire(Object data);
}
