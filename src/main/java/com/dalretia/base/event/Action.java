package com.dalretia.base.event;

/**
 * A step to run once some earlier work is done; data is what that work produced.
 */
public interface Action {

    void then(Object data);
}
