/*
 * Serializable bean nested inside RequestTokenBody, holding an extendService string and two int
 * switches, personalizedAD and personalizedRecom. OPEN is 1 and CLOSE is 0. An unset int defaults
 * to 0, so both switches equal CLOSE until they are set, and the setters accept any int without
 * checking.
 */
package com.hihonor.shortplay.net.request;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * UserServiceInfo
 *
 */
@Keep
public class UserServiceInfo implements Serializable {
    public static final int OPEN = 1;

    public static final int CLOSE = 0;

    private String extendService;

    private int personalizedAD;

    private int personalizedRecom;

    public String getExtendService() {
        return extendService;
    }

    public int getPersonalizedAD() {
        return personalizedAD;
    }

    public int getPersonalizedRecom() {
        return personalizedRecom;
    }

    public void setExtendService(String extendService) {
        this.extendService = extendService;
    }

    public void setPersonalizedAD(int personalizedAD) {
        this.personalizedAD = personalizedAD;
    }

    public void setPersonalizedRecom(int personalizedRecom) {
        this.personalizedRecom = personalizedRecom;
    }
}
