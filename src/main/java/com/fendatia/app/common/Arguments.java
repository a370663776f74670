/*
 * Enum whose constants each carry a string type; Login is the only one.
 */
package com.fendatia.app.common;

public enum  Arguments {

    Login("Login"),

    ;
    private String type;

    Arguments(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
