/*
 * Holds the code and message fields shared by the response models that extend it.
 */
package com.norletor.voiceChanger.bean;

public class BaseModel {

    public int code;

    public String msg;
}
