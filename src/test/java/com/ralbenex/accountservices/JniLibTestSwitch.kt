package com.ralbenex.accountservices

/** The test-side switch of the native member-check stand-in (stubs/native/bigger_as.c); tests only. */
object JniLibTestSwitch {
    @JvmStatic
    external fun setMember(member: Boolean)
}
