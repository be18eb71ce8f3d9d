/*
 * Holds a status code and an error text. statusCode is a String, so checks compare it as text, not
 * as a number.
 */
package com.milavel.north.bean;

/**
 * 接口返回的公共部分：状态码与说明
 */
public class CommonalityModel {

    private String statusCode;
    /**
     * The explanation that goes with a status code; it may be null when none was given.
     */
    private String errorDesc;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }
}
