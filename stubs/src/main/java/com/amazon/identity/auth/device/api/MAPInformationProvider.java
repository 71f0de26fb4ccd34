package com.amazon.identity.auth.device.api;

/**
 * Stand-in for the sign-in SDK's information provider base, which apps subclass; it has no
 * behaviour of its own here.
 */
public class MAPInformationProvider {
}
