package com.norletor.voiceChanger.activity;

/**
 * Declares an empty abstract type with no members.
 */
public abstract class ActivityBaseStub {
}
