/*
 * Holds the fields of a sign-up form as plain strings, with getters and setters and no checks; an
 * instance is passed to SignupRequest as its request parameters.
 */
package com.jd.surdoc.signup;

/**
 * Sign up parameters
 * 
 */
public class SignupParameters {

    private String name;
    private String regemail;
    private String regpassword;
    private String regpassword2;
    private String language;
    /**
     * This is the only field with a default: it stays "3" unless setUserType is called, while
     * every other field is null until it is set.
     */
    private String userType = "3";
    /**
     * The underscore in the name is repeated in its accessors getCoupon_code and setCoupon_code;
     * the field stays null unless setCoupon_code is called.
     */
    private String coupon_code;
    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegemail() {
        return regemail;
    }

    public void setRegemail(String regemail) {
        this.regemail = regemail;
    }

    public String getRegpassword() {
        return regpassword;
    }

    public void setRegpassword(String regpassword) {
        this.regpassword = regpassword;
    }

    public String getRegpassword2() {
        return regpassword2;
    }

    public void setRegpassword2(String regpassword2) {
        this.regpassword2 = regpassword2;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
