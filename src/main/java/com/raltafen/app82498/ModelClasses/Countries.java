package com.raltafen.app82498.ModelClasses;

public class Countries {
    private String code;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
}
