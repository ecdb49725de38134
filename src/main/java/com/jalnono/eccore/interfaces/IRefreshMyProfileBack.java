package com.jalnono.eccore.interfaces;

/**
 * Listener handed to the profile screens.
 */
public interface IRefreshMyProfileBack {

}
